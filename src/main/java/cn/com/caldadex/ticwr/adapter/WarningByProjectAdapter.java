/*
 * Shows per-project warning summaries: a project photo, the project name, participating and
 * real-name unit counts, a warning type label and a warning count.
 */
package cn.com.caldadex.ticwr.adapter;

import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.glide.GlideHelper;
import cn.com.caldadex.ticwr.glide.RoundedCornerTransformation;
import cn.com.caldadex.ticwr.model.WarningByProject;
import cn.com.caldadex.ticwr.network.DictConstants;
import cn.com.caldadex.ticwr.network.RetrofitClient;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.MultiTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WarningByProjectAdapter extends BaseQuickAdapter<WarningByProject, BaseViewHolder> {
    private ForegroundColorSpan highlightSpan;

    @Override
    protected void convert(final BaseViewHolder helper, final WarningByProject item) {
        bindProject(helper, item);
    }

    public WarningByProjectAdapter() {
        super(R.layout.list_item_warning_by_project, null);
    }

    protected void bindProject(BaseViewHolder helper, WarningByProject item) {
        // Built once, on the first bind, from colorPrimary.
        if (highlightSpan == null) {
            highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }

        // The image address is the Retrofit client's base URL followed by the item's photo path.
        // Glide caches the image on disk and shows default_project_image both while loading and
        // when the load fails.
        GlideHelper.get(mContext).load(RetrofitClient.getInstance().getBaseUrl() + item.getPhoto()).circleCrop().transform(new MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornerTransformation())).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_project_image).error(R.drawable.default_project_image).into((ImageView) helper.getView(R.id.image));
        helper.setText(R.id.project_name, item.getProjectName());
        helper.setText(R.id.participating_unit_number, item.getComNum());
        helper.setText(R.id.real_name_unit_number, item.getRealComNum());
        // The warning type code is looked up in DictConstants.exceptionTypeLabels, so the row
        // shows its label instead of the raw code.
        helper.setText(R.id.warning_type, DictConstants.exceptionTypeLabels.get(item.getWarnType()));
        helper.setText(R.id.warning_number, item.getWarningNum());
    }

}
