/*
 * Binds each Project row of the list. It loads a photo from the server base URL plus the item's
 * photo path and fills in the name, the contractor and the people counts. It also sets three tags
 * whose text and enabled state follow the item's getRealName, getSplit and getAttend flags.
 */
package cn.com.caldadex.ticwr.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.glide.GlideHelper;
import cn.com.caldadex.ticwr.glide.RoundedCornerTransformation;
import cn.com.caldadex.ticwr.model.Project;
import cn.com.caldadex.ticwr.network.RetrofitClient;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.MultiTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 项目列表适配器
 */
public class ProjectAdapter extends BaseQuickAdapter<Project, BaseViewHolder> {
    public ProjectAdapter() {
        // The adapter starts with no data; rows are supplied later through the adapter's data
        // methods.
        super(R.layout.list_item_project, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Project item) {
        // bindProject is protected, so a subclass may call it or replace it.
        bindProject(helper, item);
    }

    protected void bindProject(BaseViewHolder helper, Project item) {
        // The image URL is the base URL joined directly to the photo path and is fully cached on
        // disk; the default project image shows while loading and when loading fails.
        GlideHelper.get(mContext)
                .load(RetrofitClient.getInstance().getBaseUrl() + item.getPhoto())
                .circleCrop()
                .transform(new MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornerTransformation()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_project_image)
                .error(R.drawable.default_project_image)
                .into((ImageView) helper.getView(R.id.image));
        helper.setText(R.id.name, item.getProjectName());
        helper.setText(R.id.main_contractor, mContext.getString(R.string.label_main_contractor, item.getSgUnit()));
        helper.setText(R.id.total_people, item.getAccumUserCount());
        helper.setText(R.id.attendance_people, item.getAttendCount());
        helper.setText(R.id.split_people, item.getSplitCount());
        helper.setText(R.id.district, item.getAreaName());
        TextView tagRealName = helper.getView(R.id.tag_real_name);
        // Each tag shows one of two strings and is enabled exactly when its flag is true; for
        // example, a project without the real-name flag shows not_real_name in the disabled state.
        tagRealName.setText(item.getRealName() ? R.string.has_real_name : R.string.not_real_name);
        tagRealName.setEnabled(item.getRealName());
        TextView tagSplit = helper.getView(R.id.tag_split);
        tagSplit.setText(item.getSplit() ? R.string.has_split : R.string.not_split);
        tagSplit.setEnabled(item.getSplit());
        TextView tagAttendance = helper.getView(R.id.tag_attendance);
        tagAttendance.setText(item.getAttend() ? R.string.has_attendance : R.string.not_attendance);
        tagAttendance.setEnabled(item.getAttend());
    }
}
