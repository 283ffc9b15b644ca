/*
 * Lets the user edit a short declaration, prefilled from the launching intent, and pick from
 * server suggestions shown five at a time. Suggestions are fetched once and split into pages in
 * pageList. Each call to onChangeDeclaration shows the head page through declarationList, the list
 * the adapter shares, and then moves that page to the tail, so repeated taps cycle through the
 * pages. Selecting an item copies its text into the edit field, and confirming returns the
 * trimmed, single-line text as a result extra and finishes.
 */
package cn.privevan.kllrs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.adapter.DeclarationAdapter;
import cn.privevan.kllrs.http.ApiManager;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ResponseProcess;
import cn.privevan.kllrs.utils.ShowToast;
import cn.privevan.kllrs.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class DeclarationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declaration);
        ButterKnife.bind(this);
        initView();
    }

    private DeclarationAdapter adapter;

    private List<String> declarationList = new ArrayList<>();

    @Bind(R.id.et_declaration)
    EditText etDeclaration;
    @Bind(R.id.rv_declaration)
    RecyclerView rvDeclaration;
    private LinearLayoutManager layoutManager;

    @Bind(R.id.iv_sure)
    ImageView ivSure;

    @Bind(R.id.tv_change)
    TextView tvChange;

    private List<List<String>> pageList = new ArrayList<>();

    private ApiManager apiManager;

    public void initView(){
        // Suggestions come from a client built on its own fixed resource host.
        apiManager = HttpUtil.getNewInstance("https://res.example/").getApiManager();
        // Expects the launching intent to carry extras with a "declaration" string, which becomes
        // the starting text.
        etDeclaration.setText(getIntent().getExtras().getString("declaration"));
        layoutManager = new LinearLayoutManager(this);
        // The adapter holds this same list instance, so refreshes mutate declarationList in place
        // and call notifyDataSetChanged rather than replacing it.
        adapter = new DeclarationAdapter(this,declarationList);
        rvDeclaration.setLayoutManager(layoutManager);
        rvDeclaration.setAdapter(adapter);
        adapter.setOnItemSelectedListener(new DeclarationAdapter.OnItemSelectedListener() {
            @Override
            public void onSelected() {
                etDeclaration.setText(adapter.getSelectedItemText());
            }
        });
        // Loads the suggestions once, when the screen is set up.
        getDeclarationList();
    }


    @Override
    public boolean isOPenStatusBarStyle() {
        return false;
    }

    public void getDeclarationList(){
        new ResponseProcess<List<String>>(this) {
            @Override
            public void onResult(List<String> declarations) {
                // An empty response does nothing, so the list stays blank and taps on the change
                // button return early.
                if(declarations.size()>0){
                    // Splits the suggestions into pages of five; for example, 12 items give pages
                    // of 5, 5 and 2. The last page may be short, and an empty response leaves
                    // pageList empty.
                    for(int i=0;i<declarations.size();i+=5){
                        // If i+4 is still in range, a full page of five remains. For example, with
                        // 12 items, i=0 and i=5 take this branch, and i=10 falls to the else
                        // branch, which copies the last 2.
                        if((i+4)<declarations.size()){
                            List<String> tmpList = new ArrayList<>();
                            for(int j=i;j<i+5;j++){
                                tmpList.add(declarations.get(j));
                            }
                            pageList.add(tmpList);
                        }else{
                            List<String> tmpList = new ArrayList<>();
                            for(int j=i;j<declarations.size();j++){
                                tmpList.add(declarations.get(j));
                            }
                            pageList.add(tmpList);
                        }
                    }
                    // Shows the first page straight after loading.
                    onChangeDeclaration();
                }

            }
        }.processResult(apiManager.getDeclarationList());
    }

    public void onChangeDeclaration(){
        // Nothing to rotate until the list has been loaded
        if(pageList.isEmpty()){
            return;
        }
        declarationList.clear();
        declarationList.addAll(pageList.get(0));
        adapter.notifyDataSetChanged();
        // After the refresh, copies the adapter's current selection into the edit field; with no
        // selection, the user's own text is left alone.
        if(adapter.getSelectedItemText()!=null && !"".equals(adapter.getSelectedItemText())){
            etDeclaration.setText(adapter.getSelectedItemText());
        }
        // Rotates the pages: A,B,C becomes B,C,A, so the next call shows B. With a single page,
        // the same page shows each time.
        pageList.add(pageList.get(0));
        pageList.remove(0);
    }

    @OnClick({R.id.iv_sure,R.id.tv_change})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_sure:
                // Trims the text and turns newlines into spaces, so the result is one line; for
                // example, " hi\nthere " becomes "hi there".
                String myDeclaration = etDeclaration.getText().toString().trim().replaceAll("\\n"," ");
                if(myDeclaration==null || "".equals(myDeclaration)){
                    ShowToast.shortTime("交友宣言不能为空",MyToast.ToastType.ERROR);
                }else {
                    // The caller reads the text from the "declaration" extra of this result, which
                    // is sent with RESULT_OK.
                    Intent data = new Intent();
                    data.putExtra("declaration",myDeclaration);
                    setResult(RESULT_OK, data);
                    DeclarationActivity.this.finish();
                }
                break;
            case R.id.tv_change:
                onChangeDeclaration();
                break;
            default:break;
        }
    }
}
