/*
 * Shows warning records with a company name and a message whose wording depends on the type code
 * given to the constructor. The code is fixed per adapter, so every row takes the same branch in
 * bindWarning.
 */
package cn.com.caldadex.ticwr.adapter;

import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.model.WarningRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WarningAdapter extends BaseQuickAdapter<WarningRecord, BaseViewHolder> {
    private String warningType;
    private ForegroundColorSpan highlightSpan;

    @Override
    protected void convert(final BaseViewHolder helper, final WarningRecord item) {
        bindWarning(helper, item);
    }

    public WarningAdapter(String warningType) {
        super(R.layout.list_item_warning, null);
        this.warningType = warningType;
    }

    protected void bindWarning(BaseViewHolder helper, WarningRecord item) {
        // Built once, on the first bind, from colorPrimary.
        if (highlightSpan == null) {
            highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
        helper.setText(R.id.company_name, item.getComName());
        // Types 01 and 04 show the record's own warning text, 02 a no-attendance message with the
        // date, and 03 a message with user, attended and percentage figures. Only 03 and 04 show
        // the date view, 03 with the day and 04 with the month. Other codes leave the message as
        // the layout has it.
        switch (warningType) {
            case "01":
                helper.setText(R.id.message, item.getWarnInfo());
                break;
            case "02":
                helper.setText(R.id.message, mContext.getString(R.string.warning_message_no_attendance, item.getWarnDate()));
                break;
            case "03":
                helper.setText(R.id.message, mContext.getString(R.string.warning_message_attendance, item.getUserCount(), item.getUserAttendCount(), item.getAttendPercent()));
                helper.setVisible(R.id.date, true);
                helper.setText(R.id.date, item.getWarnDate());
                break;
            case "04":
                helper.setText(R.id.message, item.getWarnInfo());
                helper.setVisible(R.id.date, true);
                helper.setText(R.id.date, item.getWarnMonth());
                break;
        }
    }
}
