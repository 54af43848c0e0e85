/*
 * Tests the server address screen, where an address is typed, checked and stored, and the network
 * client that then uses it. setUp resets singletons and grants storage write access before any
 * screen opens. save builds a fresh activity for each address and taps save. The tests cover a
 * refused address, the stored list with its newest-first order and de-duplication, filtering and
 * deletion in the dropdown adapter, and a real request sent to the test server's address.
 */
package cn.com.caldadex.ticwr.activity;

import android.Manifest;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.ServerTestSupport;
import cn.com.caldadex.ticwr.adapter.ServiceAddressAdapter;
import cn.com.caldadex.ticwr.dao.ServiceAddressManager;
import cn.com.caldadex.ticwr.model.VersionInfo;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetServerActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resetting first means loadAll starts empty in every test, which the counts below rely
        // on.
        ServerTestSupport.resetSingletons();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop();
    }

    private SetServerActivity save(String address) {
        SetServerActivity activity = Robolectric.setupActivity(SetServerActivity.class);
        ((AutoCompleteTextView) activity.findViewById(R.id.server_address)).setText(address);
        activity.findViewById(R.id.save).performClick();
        return activity;
    }

    @Test
    public void invalidAddressIsRefusedAndNotSaved() {
        SetServerActivity activity = save("not an address");

        AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.server_address);
        // The error is shown on the field, the screen stays open, and nothing is stored.
        assertEquals(activity.getString(R.string.invalid_server_address), field.getError().toString());
        assertFalse(activity.isFinishing());
        assertTrue(ServiceAddressManager.getInstance().loadAll().isEmpty());
    }

    @Test
    public void savedAddressesComeNewestFirstFilterAndDelete() {
        // A valid address finishes the screen.
        assertTrue(save("https://first.example/").isFinishing());
        save("http://second.example:8080/");
        // Saving the first address again does not add a copy. Two addresses are stored, and the
        // resaved one fills the field when the screen next opens.
        save("https://first.example/");

        SetServerActivity activity = Robolectric.setupActivity(SetServerActivity.class);
        AutoCompleteTextView field = (AutoCompleteTextView) activity.findViewById(R.id.server_address);
        assertEquals("https://first.example/", field.getText().toString());
        assertEquals(2, ServiceAddressManager.getInstance().loadAll().size());

        final ServiceAddressAdapter adapter = (ServiceAddressAdapter) field.getAdapter();
        // Filtering completes later, hence the await. "http:" matches only the second address,
        // because the first begins with "https".
        adapter.getFilter().filter("http:");
        ServerTestSupport.await(() -> adapter.getCount() == 1);
        assertEquals("http://second.example:8080/", adapter.getDisplayedAddresses().get(0).getServiceAddress());

        // getView builds a row inside a throwaway parent. Its delete button removes the entry from
        // the shown list and from the store.
        adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.delete).performClick();
        assertEquals(0, adapter.getCount());
        assertEquals(1, ServiceAddressManager.getInstance().loadAll().size());
        assertEquals("https://first.example/", ServiceAddressManager.getInstance().loadAll().get(0).getServiceAddress());
    }

    @Test
    public void clientCallsTheSavedAddress() throws Exception {
        // Only this test starts the server, and it saves the server's address so the client sends
        // its requests there.
        ServerTestSupport.start();
        save(ServerTestSupport.address());

        final AtomicReference<VersionInfo> version = new AtomicReference<>();
        RetrofitClient.getInstance().checkUpdate(new Observer<VersionInfo>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(VersionInfo info) {
                version.set(info);
            }

            public void onError(Throwable e) {
                // Throwing inside the callback makes any error fail the test instead of leaving
                // the await to run on.
                throw new AssertionError(e);
            }

            public void onComplete() {
            }
        });
        ServerTestSupport.await(() -> version.get() != null);
        assertEquals("612", version.get().getVersionNum()); // the data file's version
        // The client's base URL is the saved address with a trailing slash added.
        assertEquals(ServerTestSupport.address() + "/", RetrofitClient.getInstance().getBaseUrl());
    }
}
