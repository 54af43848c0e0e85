/*
 * Connects HomeFragment's view fields to the views in its layout and later clears them. The
 * constructor looks up each field by resource id in the source view and casts it to the field's
 * type. unbind nulls every field and drops the target. BaseFragment gets an instance through
 * ButterKnife.bind and calls unbind from onDestroyView, and each rebind of the cached view makes a
 * new instance.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; that is how a second unbind call is detected.
     */
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, with the description string in its message, when the id
        // is missing from the layout or the view is not of the given class. A layout change that
        // drops or retypes one of these views therefore fails here at bind time, not later at
        // first use.
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mProjectTotal = Utils.findRequiredViewAsType(source, R.id.project_total, "field 'mProjectTotal'", TextView.class);
        target.mUnRealNameRatio = Utils.findRequiredViewAsType(source, R.id.un_real_name_ratio, "field 'mUnRealNameRatio'", TextView.class);
        target.mUnSplitRatio = Utils.findRequiredViewAsType(source, R.id.un_split_ratio, "field 'mUnSplitRatio'", TextView.class);
        target.mPersonnelTotal = Utils.findRequiredViewAsType(source, R.id.personnel_total, "field 'mPersonnelTotal'", TextView.class);
        target.mSignContractRatio = Utils.findRequiredViewAsType(source, R.id.sign_contract_ratio, "field 'mSignContractRatio'", TextView.class);
        target.mSafetyTrainingRatio = Utils.findRequiredViewAsType(source, R.id.safety_training_ratio, "field 'mSafetyTrainingRatio'", TextView.class);
        target.mRegisterException = Utils.findRequiredViewAsType(source, R.id.register_exception, "field 'mRegisterException'", RelativeLayout.class);
        target.mRegisterExceptionNum = Utils.findRequiredViewAsType(source, R.id.register_exception_num, "field 'mRegisterExceptionNum'", TextView.class);
        target.mNoAttendance = Utils.findRequiredViewAsType(source, R.id.no_attendance, "field 'mNoAttendance'", RelativeLayout.class);
        target.mNoAttendanceNum = Utils.findRequiredViewAsType(source, R.id.no_attendance_num, "field 'mNoAttendanceNum'", TextView.class);
        target.mAttendanceException = Utils.findRequiredViewAsType(source, R.id.attendance_exception, "field 'mAttendanceException'", RelativeLayout.class);
        target.mAttendanceExceptionNum = Utils.findRequiredViewAsType(source, R.id.attendance_exception_num, "field 'mAttendanceExceptionNum'", TextView.class);
        target.mWageException = Utils.findRequiredViewAsType(source, R.id.wage_exception, "field 'mWageException'", RelativeLayout.class);
        target.mWageExceptionNum = Utils.findRequiredViewAsType(source, R.id.wage_exception_num, "field 'mWageExceptionNum'", TextView.class);
        target.mProjectOverview = Utils.findRequiredViewAsType(source, R.id.project_overview, "field 'mProjectOverview'", LinearLayout.class);
        target.mPersonnelOverview = Utils.findRequiredViewAsType(source, R.id.personnel_overview, "field 'mPersonnelOverview'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // Unbinding twice throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so any later unbind call hits the
        // check above.
        this.target = null;

        // Clearing the fields releases the views, and a late callback sees null here;
        // HomeFragment's request callbacks check mRefreshLayout for exactly that case.
        target.mSearch = null;
        target.mRefreshLayout = null;
        target.mProjectTotal = null;
        target.mUnRealNameRatio = null;
        target.mUnSplitRatio = null;
        target.mPersonnelTotal = null;
        target.mSignContractRatio = null;
        target.mSafetyTrainingRatio = null;
        target.mRegisterException = null;
        target.mRegisterExceptionNum = null;
        target.mNoAttendance = null;
        target.mNoAttendanceNum = null;
        target.mAttendanceException = null;
        target.mAttendanceExceptionNum = null;
        target.mWageException = null;
        target.mWageExceptionNum = null;
        target.mProjectOverview = null;
        target.mPersonnelOverview = null;
    }
}
