/*
 * Shows one table row per MonthlySalary, with month, attendance count, paid count and wages,
 * striped by position.
 */
package cn.com.caldadex.ticwr.adapter;

import android.graphics.Color;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.model.MonthlySalary;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProjectWageAdapter extends BaseQuickAdapter<MonthlySalary, BaseViewHolder> {
    @Override
    protected void convert(final BaseViewHolder helper, final MonthlySalary item) {
        bindWage(helper, item);
    }

    public ProjectWageAdapter() {
        super(R.layout.list_item_project_wage, null);
    }

    protected void bindWage(final BaseViewHolder helper, MonthlySalary item) {
        // Even positions are white and odd ones table_item_bg, so row 0 is white and row 1 shaded;
        // the colour is set on every bind because views are recycled.
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.itemView.setBackgroundColor(Color.WHITE);
        } else {
            helper.itemView.setBackgroundResource(R.color.table_item_bg);
        }
        helper.setText(R.id.month, item.getYearMonth());
        helper.setText(R.id.attendance_number, item.getAttendanceUserNum());
        helper.setText(R.id.paid_number, item.getPaidUserNum());
        helper.setText(R.id.paid_wages, item.getSalary());
    }
}
