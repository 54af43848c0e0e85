/*
 * Binds one month's attendance row of a wage table: the row background alternates, and the row
 * shows a formatted month, the attendance days, and the wages due and paid.
 */
package cn.com.caldadex.ticwr.adapter;

import android.graphics.Color;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.model.MonthlyAttendance;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 项目人员预计工资与实际工资列表适配器
 */
public class ProjectPersonnelWageAdapter extends BaseQuickAdapter<MonthlyAttendance,BaseViewHolder>{
    public ProjectPersonnelWageAdapter() {
        super(R.layout.list_item_project_personnel_wage,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthlyAttendance item) {
        bindAttendance(helper,item);
    }

    protected void bindAttendance(BaseViewHolder helper,MonthlyAttendance item){
        // Even adapter positions get a white background and odd ones get table_item_bg, which
        // gives striped rows.
        if(helper.getAdapterPosition() % 2 == 0){
            helper.itemView.setBackgroundColor(Color.WHITE);
        }else{
            helper.itemView.setBackgroundResource(R.color.table_item_bg);
        }

        try {
            // The year-month string is split after its first four characters, so 202403 becomes
            // 2024 and 03; a null or shorter value throws, and the raw value is shown instead.
            helper.setText(R.id.month, mContext.getString(R.string.format_wage_date, item.getYearMonth().substring(0, 4), item.getYearMonth().substring(4)));
        } catch (Exception e) {
            helper.setText(R.id.month,item.getYearMonth());
        }
        helper.setText(R.id.attendance_days, mContext.getString(R.string.format_attendance_days, item.getAttendanceDays()));
        helper.setText(R.id.should_wages, item.getWagesDue());
        helper.setText(R.id.real_wages, item.getWagesPaid());
    }
}
