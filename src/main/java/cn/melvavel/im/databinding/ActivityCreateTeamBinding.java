/*
 * Binds the create-team screen: inflate builds activity_create_team with no parent, and the
 * constructor looks up the back button, the name field and the submit text once, keeping them in
 * final fields. BaseActivity calls inflate by reflection, so its name and its single
 * LayoutInflater parameter must not change.
 */
package cn.melvavel.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import cn.melvavel.im.R;

/** activity_create_team 的 ViewBinding（手写，代替构建时生成的类） */
public final class ActivityCreateTeamBinding implements ViewBinding {
    private final View rootView;
    public final TextView ivLeftBack;
    public final EditText createTeamNameEt;
    public final TextView createTeamSubmitTv;

    private ActivityCreateTeamBinding(View rootView) {
        this.rootView = rootView;
        ivLeftBack = rootView.findViewById(R.id.iv_left_back);
        createTeamNameEt = rootView.findViewById(R.id.create_team_name_et);
        createTeamSubmitTv = rootView.findViewById(R.id.create_team_submit_tv);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityCreateTeamBinding inflate(LayoutInflater inflater) {
        return new ActivityCreateTeamBinding(inflater.inflate(R.layout.activity_create_team, null, false));
    }
}
