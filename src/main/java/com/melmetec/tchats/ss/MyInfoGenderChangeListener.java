/*
 * Radio group handler on the profile screen that closes the keyboard and maps the checked button
 * id to SsSetMyInfo's male or female label.
 */
package com.melmetec.tchats.ss;

import android.widget.RadioGroup;

import com.valtetro.yunkang.R;

/**
 * My information gender change listener.
 */
class MyInfoGenderChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final SsSetMyInfo activity;

    MyInfoGenderChangeListener(SsSetMyInfo activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        activity.closeInputMethod(activity);
        // Any other checked id leaves gender unchanged, and selectedSex is then copied from that
        // unchanged value.
        switch (checkedId)
        {
            case R.id.myinfo_mencb:
                activity.gender = SsSetMyInfo.MALE_LABEL;
                break;
            case R.id.myinfo_womencb:
                activity.gender = SsSetMyInfo.FEMALE_LABEL;
                break;
        }
        // submit() checks selectedSex
        activity.selectedSex = activity.gender;
    }
}
