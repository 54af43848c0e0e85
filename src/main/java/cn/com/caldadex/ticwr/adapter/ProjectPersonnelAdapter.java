/*
 * Binds each Personnel row: an ID photo from the server, the name and company, an info line built
 * from work type, sex and age, and three tags set by comparing the status, contract and training
 * fields with fixed Chinese strings.
 */
package cn.com.caldadex.ticwr.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.glide.GlideHelper;
import cn.com.caldadex.ticwr.model.Personnel;
import cn.com.caldadex.ticwr.network.RetrofitClient;
import cn.com.caldadex.ticwr.util.StringUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 项目人员信息列表适配器
 */
public class ProjectPersonnelAdapter extends BaseQuickAdapter<Personnel, BaseViewHolder> {
    private String unknownText;

    public ProjectPersonnelAdapter() {
        super(R.layout.list_item_project_personnel, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Personnel item) {
        bindPersonnel(helper, item);
    }

    protected void bindPersonnel(BaseViewHolder helper, Personnel item) {
        // The unknown text is fetched on the first bind and reused for every later row.
        if (unknownText == null) {
            unknownText = mContext.getString(R.string.unknown);
        }
        GlideHelper.get(mContext)
                .load(RetrofitClient.getInstance().getBaseUrl() + item.getIdPhoto())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.default_avatar)
                .placeholder(R.drawable.default_avatar)
                .into((ImageView) helper.getView(R.id.avatar));
        helper.setText(R.id.name, item.getEafName());
        // An empty work type or sex shows the unknown text, and an empty age shows 0; a worker
        // with no sex and age 35, for example, is formatted as work type, unknown, 35.
        helper.setText(R.id.info, mContext.getString(R.string.format_personnel_info,
                StringUtils.isEmpty(item.getWorkType()) ? unknownText : item.getWorkType(),
                StringUtils.isEmpty(item.getSex()) ? unknownText : item.getSex(),
                StringUtils.isEmpty(item.getAge()) ? "0" : item.getAge()));
        helper.setText(R.id.unit, item.getComName());
        TextView tagPresent = helper.getView(R.id.tag_present);
        // Only an exact match of the status string counts as present; any other value, null
        // included, shows the absent text with the tag disabled. The contract and training tags
        // follow the same rule.
        tagPresent.setText("在场".equals(item.getStatus()) ? "在场" : "离场");
        tagPresent.setEnabled("在场".equals(item.getStatus()));
        TextView tagContract = helper.getView(R.id.tag_contract);
        tagContract.setText("签订劳动合同".equals(item.getContract()) ? "已签订劳动合同" : "未签订劳动合同");
        tagContract.setEnabled("签订劳动合同".equals(item.getContract()));
        TextView tagTraining = helper.getView(R.id.tag_training);
        tagTraining.setText("已安全培训".equals(item.getTrain()) ? "已安全培训" : "未安全培训");
        tagTraining.setEnabled("已安全培训".equals(item.getTrain()));
    }
}
