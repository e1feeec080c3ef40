/*
 * Checks calls made through RetrofitManager against the backend: a city list reaching onSuccessed,
 * an HTTP error reaching onFailed, and the session cookie being sent back. Api declares two GET
 * paths resolved by the manager's service. Recorder notes which GCallBack hook fired, and run()
 * enqueues a call and waits for any hook.
 */
package org.sellerix.library.api;

import org.junit.Test;
import org.sellerix.app.AppTest;
import org.sellerix.server.Req;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class RetrofitManagerTest extends AppTest {
    interface Api {
        @GET("mfa.php")
        Call<GResponse<List<Map<String, String>>>> cities();

        @GET("no-such-page.php")
        Call<GResponse<Object>> missing();
    }

    /**
     * onError sets only done, so a run that ends with neither success nor failure went through
     * onError.
     */
    static class Recorder<T extends GResponse> extends GCallBack<T> {
        T success;
        Throwable failure;
        boolean done;

        @Override
        public void onSuccessed(Call<T> call, T response) {
            success = response;
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            done = true;
        }

        @Override
        public void onFailed(Throwable t) {
            failure = t;
            done = true;
        }
    }

    private <T extends GResponse> Recorder<T> run(Call<T> call) {
        final Recorder<T> recorder = new Recorder<>();
        call.enqueue(recorder);
        // Waits until any of the three hooks has set done.
        waitFor("the answer", () -> recorder.done);
        return recorder;
    }

    @Test
    public void cityListReachesOnSuccessedWithItsRows() {
        Recorder<GResponse<List<Map<String, String>>>> r =
                run(RetrofitManager.getInstance().getService(Api.class).cities());
        assertNotNull(r.success);
        assertEquals("北京", r.success.getData().get(0).get("cityname"));
        // Every row of the cities table arrives, with 北京 first.
        assertEquals(backend.db.table("cities").size(), r.success.getData().size());
    }

    @Test
    public void httpErrorReachesOnFailed() {
        Recorder<GResponse<Object>> r = run(RetrofitManager.getInstance().getService(Api.class).missing());
        // A page that doesn't exist must arrive as a failure, not as an onError call.
        assertNotNull(r.failure);
    }

    @Test
    public void sessionCookieIsSentBack() {
        Api api = RetrofitManager.getInstance().getService(Api.class);
        run(api.cities());
        run(api.cities());
        List<Req> requests = backend.requests;
        // The last two recorded requests come from the two runs. The second must send back as
        // PHPSESSID the session id the first was given.
        Req second = requests.get(requests.size() - 1);
        Req first = requests.get(requests.size() - 2);
        assertEquals(first.sessionId, second.cookie("PHPSESSID"));
    }
}
