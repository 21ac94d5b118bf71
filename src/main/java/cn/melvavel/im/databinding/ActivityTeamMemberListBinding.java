/*
 * Binds the team member list screen: inflate builds activity_team_member_list without a parent,
 * and the constructor resolves the back button, the SmartRefreshLayout and the RecyclerView into
 * final fields. BaseActivity relies on the static inflate taking exactly one LayoutInflater, so
 * that signature must stay as it is.
 */
package cn.melvavel.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cn.melvavel.im.R;

/** activity_team_member_list 的 ViewBinding（手写，代替构建时生成的类） */
public final class ActivityTeamMemberListBinding implements ViewBinding {
    private final View rootView;
    public final TextView ivLeftBack;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView teamRv;

    private ActivityTeamMemberListBinding(View rootView) {
        this.rootView = rootView;
        ivLeftBack = rootView.findViewById(R.id.iv_left_back);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        teamRv = rootView.findViewById(R.id.team_rv);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityTeamMemberListBinding inflate(LayoutInflater inflater) {
        return new ActivityTeamMemberListBinding(inflater.inflate(R.layout.activity_team_member_list, null, false));
    }
}
