/*
 * Binds the team detail screen the same way: inflate builds activity_team_detail without a parent,
 * and the constructor resolves the back button, the team id text and the members entry into final
 * fields. An id missing from the layout leaves its field null, which only shows when a caller
 * touches it.
 */
package cn.melvavel.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.melvavel.im.R;

/** activity_team_detail 的 ViewBinding（手写，代替构建时生成的类） */
public final class ActivityTeamDetailBinding implements ViewBinding {
    private final View rootView;
    public final TextView ivLeftBack;
    public final TextView teamDetailIdTv;
    public final TextView teamDetailMembersTv;

    private ActivityTeamDetailBinding(View rootView) {
        this.rootView = rootView;
        ivLeftBack = rootView.findViewById(R.id.iv_left_back);
        teamDetailIdTv = rootView.findViewById(R.id.team_detail_id_tv);
        teamDetailMembersTv = rootView.findViewById(R.id.team_detail_members_tv);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityTeamDetailBinding inflate(LayoutInflater inflater) {
        return new ActivityTeamDetailBinding(inflater.inflate(R.layout.activity_team_detail, null, false));
    }
}
