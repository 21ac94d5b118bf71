/*
 * Binds the team home screen: inflate builds activity_team_home with no parent, and the
 * constructor resolves every view once into final fields, so callers reach them without further
 * lookups. The fields cover the back and create entries, the all-data icon, three invite-count
 * texts, a SmartRefreshLayout and its RecyclerView. BaseActivity reaches inflate by reflection, so
 * its signature must stay fixed.
 */
package cn.melvavel.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cn.melvavel.im.R;

/** activity_team_home 的 ViewBinding（手写，代替构建时生成的类） */
public final class ActivityTeamHomeBinding implements ViewBinding {
    private final View rootView;
    public final TextView ivLeftBack;
    public final TextView fragmentTeamCreateTv;
    public final ImageView teamHomeAllDataIv;
    public final TextView teamTodayTv;
    public final TextView teamYestodayTv;
    public final TextView teamMonthTv;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView teamRv;

    private ActivityTeamHomeBinding(View rootView) {
        this.rootView = rootView;
        ivLeftBack = rootView.findViewById(R.id.iv_left_back);
        fragmentTeamCreateTv = rootView.findViewById(R.id.fragment_team_create_tv);
        teamHomeAllDataIv = rootView.findViewById(R.id.team_home_all_data_iv);
        teamTodayTv = rootView.findViewById(R.id.team_today_tv);
        teamYestodayTv = rootView.findViewById(R.id.team_yestoday_tv);
        teamMonthTv = rootView.findViewById(R.id.team_month_tv);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        teamRv = rootView.findViewById(R.id.team_rv);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityTeamHomeBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's own layout_width and layout_height are not applied, and
        // setContentView later gives it full-window params.
        return new ActivityTeamHomeBinding(inflater.inflate(R.layout.activity_team_home, null, false));
    }
}
