/*
 * Runs the app's http layer against the in-process server: a request goes through HttpUtil's api
 * manager into ResponseProcess.processResult, and a recorder built on ResponseProcess puts each
 * result or error into one shared list. The tests check that unwrapped data, a server error code
 * and a lost connection each reach the matching callback.
 */
package cn.privevan.kllrs;

import org.junit.Test;
import java.util.ArrayList;
import java.util.List;

import cn.privevan.kllrs.bean.RoomBean;
import cn.privevan.kllrs.bean.ServerBean;
import cn.privevan.kllrs.constant.TIMConstant;
import cn.privevan.kllrs.http.HttpUtil;
import cn.privevan.kllrs.http.ServerException;
import cn.privevan.kllrs.http.ResponseProcess;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;

/** The http layer against the stand-in server: data unwrapped, a server code and a lost network. */
public class HttpTest extends AppTest {
    /**
     * Filled from the callbacks in the order they come, so the second test reads the first answer
     * at 0 and the lost-network one at 1.
     */
    private final List<Object> results = new ArrayList<>();

    private <T> ResponseProcess<T> recorder() {
        return new ResponseProcess<T>() {
            @Override
            public void onResult(T result) {
                results.add(result);
            }

            @Override
            public void onResultError(Throwable e, int errorCode) {
                // Keeps the base class's own handling of the error before recording it.
                super.onResultError(e, errorCode);
                results.add(e);
            }
        };
    }

    @Test
    public void replyDataReachesOnResult() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"open_id\":\"10001\"}");
        this.<List<ServerBean>>recorder().processResult(HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager().getServerList(body));
        waitFor(() -> !results.isEmpty());
        List<?> servers = (List<?>) results.get(0);
        // The list that arrives is the server's server list, one entry each.
        assertEquals(server.state.servers.size(), servers.size());
    }

    @Test
    public void serverCodeAndLostNetworkReachOnResultErrorWithTheirCodes() throws Exception {
        // nobody has logged in: the server answers 1003
        this.<RoomBean>recorder().processResult(HttpUtil.getInstance(TIMConstant.BASE_URL).getApiManager().joinRoomById("1"));
        waitFor(() -> !results.isEmpty());
        assertEquals(1003, ((ServerException) results.get(0)).getCode());

        server.stop();
        // With the server stopped, a fresh instance from getNewInstance makes the request.
        this.<RoomBean>recorder().processResult(HttpUtil.getNewInstance(TIMConstant.BASE_URL).getApiManager().joinRoomById("1"));
        waitFor(() -> results.size() > 1);
        ServerException lost = (ServerException) results.get(1);
        // A lost network comes back as code -1 with the NETWORK_ERROR message.
        assertEquals(-1, lost.getCode());
        assertEquals(ResponseProcess.NETWORK_ERROR, lost.getMessage());
    }
}
