/*
 * Binds the ten TextView fields of a ProjectDetailBasicInfoFragment to views in its inflated
 * layout, as a ButterKnife Unbinder. The constructor runs on the UI thread with the root view as
 * source and must finish before the fragment touches any of the fields; unbind releases them and
 * may be called only once.
 */
package cn.com.caldadex.ticwr.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.caldadex.ticwr.R;

public class ProjectDetailBasicInfoFragment_ViewBinding implements Unbinder {
  private ProjectDetailBasicInfoFragment target;

  @UiThread
  public ProjectDetailBasicInfoFragment_ViewBinding(ProjectDetailBasicInfoFragment target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to TextView; a missing id or a
    // wrong view type throws IllegalStateException with the quoted field name in the message.
    target.mType = Utils.findRequiredViewAsType(source, R.id.project_type, "field 'mType'", TextView.class);
    target.mStage = Utils.findRequiredViewAsType(source, R.id.project_stage, "field 'mStage'", TextView.class);
    target.mBuildingArea = Utils.findRequiredViewAsType(source, R.id.building_area, "field 'mBuildingArea'", TextView.class);
    target.mDistrict = Utils.findRequiredViewAsType(source, R.id.district, "field 'mDistrict'", TextView.class);
    target.mConstructionPermit = Utils.findRequiredViewAsType(source, R.id.construction_permit, "field 'mConstructionPermit'", TextView.class);
    target.mStartDate = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'mStartDate'", TextView.class);
    target.mConstructionCompany = Utils.findRequiredViewAsType(source, R.id.construction_company, "field 'mConstructionCompany'", TextView.class);
    target.mBuildCompany = Utils.findRequiredViewAsType(source, R.id.build_company, "field 'mBuildCompany'", TextView.class);
    target.mSupervisorCompany = Utils.findRequiredViewAsType(source, R.id.supervisor_company, "field 'mSupervisorCompany'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.project_address, "field 'mAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailBasicInfoFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment no longer holds references to the old views.
    target.mType = null;
    target.mStage = null;
    target.mBuildingArea = null;
    target.mDistrict = null;
    target.mConstructionPermit = null;
    target.mStartDate = null;
    target.mConstructionCompany = null;
    target.mBuildCompany = null;
    target.mSupervisorCompany = null;
    target.mAddress = null;
  }
}
