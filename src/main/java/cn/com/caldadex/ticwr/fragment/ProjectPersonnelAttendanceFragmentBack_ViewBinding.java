/*
 * Binds the attendance fragment's month label, previous and next buttons, MaterialCalendarView and
 * three wage and day-count text views from an inflated view, then clears them on unbind. The
 * constructor looks each view up by id in the source view and writes it straight into the
 * fragment's package-visible fields. Unbind may run once; afterwards the fragment holds none of
 * these views.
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

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class ProjectPersonnelAttendanceFragmentBack_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; nulled by unbind, which is how a second unbind is detected.
   */
  private ProjectPersonnelAttendanceFragmentBack target;

  @UiThread
  public ProjectPersonnelAttendanceFragmentBack_ViewBinding(ProjectPersonnelAttendanceFragmentBack target,
      View source) {
    this.target = target;

    // Each lookup requires the id to be present with the expected type, so a layout lacking a view
    // fails here instead of leaving a null field.
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.month, "field 'mMonth'", TextView.class);
    target.mLast = Utils.findRequiredViewAsType(source, R.id.last, "field 'mLast'", ImageButton.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageButton.class);
    // In this binding the calendar id must hold a MaterialCalendarView.
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", MaterialCalendarView.class);
    target.mShouldWages = Utils.findRequiredViewAsType(source, R.id.should_wages, "field 'mShouldWages'", TextView.class);
    target.mRealWages = Utils.findRequiredViewAsType(source, R.id.real_wages, "field 'mRealWages'", TextView.class);
    target.mAttendanceDays = Utils.findRequiredViewAsType(source, R.id.attendance_days, "field 'mAttendanceDays'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectPersonnelAttendanceFragmentBack target = this.target;
    // Throws on a repeated unbind because the first call already nulled target.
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
