package com.melmetec.tchats.ss;

import android.widget.RadioGroup;

import com.valtetro.yunkang.R;

/**
 * My information gender change listener.
 */
class MyInfoGenderChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final SsSetMyInfo info;

    MyInfoGenderChangeListener(SsSetMyInfo info)
    {
        this.info = info;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        info.closeInputMethod(info);
        switch (checkedId)
        {
            case R.id.myinfo_mencb:
                info.gender = SsSetMyInfo.MALE_LABEL;
                break;
            case R.id.myinfo_womencb:
                info.gender = SsSetMyInfo.FEMALE_LABEL;
                break;
        }
        // submit() checks selectedSex
        info.selectedSex = info.gender;
    }
}
