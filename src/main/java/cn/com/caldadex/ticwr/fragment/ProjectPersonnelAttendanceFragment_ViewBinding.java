/*
 * Binds the attendance fragment's month label, navigation buttons, CalendarView and the wage and
 * attendance-day text views from an inflated view, and clears them on unbind. The constructor
 * fills the fragment's fields directly from the source view by id. Unbind is single-use; once it
 * runs, the fragment keeps no reference to these views.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

import com.haibin.calendarview.CalendarView;

public class ProjectPersonnelAttendanceFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so its value tells whether the bindings are still live.
   */
  private ProjectPersonnelAttendanceFragment target;

  @UiThread
  public ProjectPersonnelAttendanceFragment_ViewBinding(ProjectPersonnelAttendanceFragment target,
      View source) {
    this.target = target;

    // Lookups fail as soon as an id is missing or holds another view type, so a bad layout is
    // caught at bind time.
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.month, "field 'mMonth'", TextView.class);
    target.mLast = Utils.findRequiredViewAsType(source, R.id.last, "field 'mLast'", ImageButton.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageButton.class);
    // Here the calendar id must hold a CalendarView from the haibin library.
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", CalendarView.class);
    target.mShouldWages = Utils.findRequiredViewAsType(source, R.id.should_wages, "field 'mShouldWages'", TextView.class);
    target.mRealWages = Utils.findRequiredViewAsType(source, R.id.real_wages, "field 'mRealWages'", TextView.class);
    target.mAttendanceDays = Utils.findRequiredViewAsType(source, R.id.attendance_days, "field 'mAttendanceDays'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectPersonnelAttendanceFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonth = null;
    target.mLast = null;
    target.mNext = null;
    target.mCalendar = null;
    target.mShouldWages = null;
    target.mRealWages = null;
    target.mAttendanceDays = null;
  }
}
