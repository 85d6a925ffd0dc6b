/*
 * Click handler that opens SsCertificationAuditActivity, using the held certification activity
 * both as the Intent's context and as the one that starts it.
 */
package com.melmetec.tchats.ss;

import android.content.Intent;
import android.view.View;

class CertificationOpenListener implements View.OnClickListener
{
    final SsSettingCertificationActivity activity;

    CertificationOpenListener(SsSettingCertificationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, SsCertificationAuditActivity.class);
        activity.startActivity(intent);
    }
}
