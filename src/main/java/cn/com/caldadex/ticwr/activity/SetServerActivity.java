/*
 * Lets the user enter or choose a server address and save it. On start, loadSavedAddress puts the
 * first saved address in the field and offers every saved address in a drop-down that opens on
 * touch. A text watcher enables the save button only while the field has text. Save trims and
 * checks the address, stores it through ServiceAddressManager, clears RetrofitClient's client and
 * closes the screen; an invalid address leaves the screen open with an error on the field. No
 * slide listener is returned for this screen.
 */
package cn.com.caldadex.ticwr.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.adapter.ServiceAddressAdapter;
import cn.com.caldadex.ticwr.util.StringUtils;
import cn.com.caldadex.ticwr.dao.ServiceAddress;
import cn.com.caldadex.ticwr.dao.ServiceAddressManager;
import cn.com.caldadex.ticwr.network.RetrofitClient;

import java.util.List;

public class SetServerActivity extends BaseSlideBackActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageButton mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.server_address)
    AutoCompleteTextView mServerAddress;
    @BindView(R.id.clear)
    ImageView mClear;
    @BindView(R.id.save)
    Button mSave;

    /**
     * Stays null when no address has been saved, because loadSavedAddress creates it only when
     * there is a saved address.
     */
    private ServiceAddressAdapter addressAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_server;
    }

    /**
     * Returning null here sets no slide listener for this screen.
     */
    @Override
    public com.r0adkll.slidr.model.SlidrListener getSlidrListener() {
        return null;
    }

    @Override
    protected void initData() {
        mTitle.setText(R.string.set_server_domain);

        loadSavedAddress();
    }

    @Override
    protected void initListeners() {
        mBack.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mSave.setOnClickListener(this);

        mServerAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables the save button, so the save branch in onClick runs only
                // with some text. INVISIBLE keeps the clear icon's space in the layout, so the
                // field does not shift while it is hidden.
                if (StringUtils.isEmpty(s.toString())) {
                    mClear.setVisibility(View.INVISIBLE);
                    mSave.setEnabled(false);
                    mSave.setClickable(false);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                    mSave.setEnabled(true);
                    mSave.setClickable(true);
                }
            }
        });

        mServerAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the adapter's displayed list, so the text is read
                // from getDisplayedAddresses rather than from the full saved list.
                mServerAddress.setText(SetServerActivity.this.addressAdapter.getDisplayedAddresses().get(position)
                  .getServiceAddress());
            }
        });

        // Opens the suggestions on any touch, not only once typing starts. Returning false lets
        // the field still handle the touch for focus and cursor placement.
        mServerAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mServerAddress.isPopupShowing()) {
                    mServerAddress.showDropDown();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.clear:
                mServerAddress.setText("");
                break;
            case R.id.save:
                // Trimmed before the check, so leading or trailing spaces neither fail validation
                // nor get stored.
                String address = mServerAddress.getText().toString().trim();
                if (StringUtils.isValidAddress(address)) {
                    ServiceAddressManager.getInstance().saveAddress(address);
                    // The address is saved first, then the client is cleared, then the screen
                    // closes. None of this happens for an invalid address.
                    RetrofitClient.getInstance().clearClient();

                    finish();
                } else {
                    mServerAddress.setError(getString(R.string.invalid_server_address));
                }
                break;
        }
    }

    /**
     * Fills the input with the first saved service address and offers all saved ones as suggestions.
     */
    public void loadSavedAddress() {
        List<ServiceAddress> addresses = ServiceAddressManager.getInstance().loadAll();
        // With a null or empty list the field stays empty and no adapter is set, so no suggestions
        // appear.
        if (addresses != null && addresses.size() > 0) {
            mServerAddress.setText(addresses.get(0).getServiceAddress());
            // Puts the cursor after the filled-in text so the user can edit from its end.
            mServerAddress.setSelection(addresses.get(0).getServiceAddress().length());
            addressAdapter = new ServiceAddressAdapter(addresses, 10);
            mServerAddress.setAdapter(addressAdapter);
        }
    }
}
