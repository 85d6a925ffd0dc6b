/*
 * Gathers the edited contact fields from the activity's view tags, namely work phone, email,
 * gender and name, together with the collected organisation list. It logs them and passes them,
 * along with the mode captured at construction, to onContactInfoChanged.
 */
package com.melmetec.tchats;

import com.melmetec.tchat.message.bean.CompanyOrgInfor;
import com.melmetec.tchat.util.StringUtils;

import java.util.ArrayList;

class ModifyRequestRunnable implements Runnable {

    final BaseContactDetailEditActivity activity;
    private final int mode;

    ModifyRequestRunnable(BaseContactDetailEditActivity baseContactDetailEditActivity, int mode) {
        this.activity = baseContactDetailEditActivity;
        this.mode = mode;
    }

    @Override
    public void run() {
        String wPhone = activity.getTagText(activity.telephoneValue);
        // Empty tag text is replaced with an empty string before it is passed on; email and name
        // below are handled the same way.
        if(StringUtils.isEmpty(wPhone)) {
            wPhone = "";
        }

        String wMail = activity.getTagText(activity.emailValue);
        if(StringUtils.isEmpty(wMail)) {
            wMail = "";
        }

        // Gender is read as an int straight from the tag, with no fallback value.
        int sex = activity.getTagInt(activity.usersexView);
        String uName = activity.getTagText(activity.usernameView);
        if(StringUtils.isEmpty(uName)) {
            uName = "";
        }

        ArrayList<CompanyOrgInfor> orgList = activity.collectOrgList();
        activity.logd("[doModifyRequest] -- currentUAID : " + activity.uaId
                + ", uName : " + uName
                + ", wPhone : " + wPhone
                + ", wEmail : " + wMail
                + ", sex : " + sex
                + ", orgList : " + orgList
        );

        // mode is passed through unchanged; for example, ContactEditHandler requests mode 1 after
        // a gender change.
        activity.onContactInfoChanged(activity.uaId, wPhone, wMail, sex, uName, orgList, mode);
    }
}
