/*
 * Reacts to a pushed organization update in three steps: the base WiMessage handling runs, the
 * message is logged, and CompanyMessageHandler downloads the organization for cpyId. The version
 * field is carried and logged but plays no part in the handling.
 */
package com.melmetec.tchat.message.push;

import com.melmetec.tchat.controller2.CompanyMessageHandler;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.message.WiMessage;

public class ReceiveOrgUpdate extends WiMessage
{
    private int cpyId;
    private int version;
    
    public ReceiveOrgUpdate ()
    {
        super(9729);
    }

    public int getCpyId()
    {
        return cpyId;
    }

    public void setCpyId(int cpyId)
    {
        this.cpyId = cpyId;
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    @Override
    public String toString()
    {
        return "ReceiveOrgUpdate [cpyId=" + cpyId + ", version=" + version + "]";
    }

    @Override
    public void handleMessage()
    {
        // The base handling runs before the log line and before the download starts.
        super.handleMessage();
        Logger.logInfo("ReceiveOrgUpdate", "[ReceiveOrgUpdate] -- [handleMessage] -- " + this.toString());
        final int cpyId = this.cpyId;
        CompanyMessageHandler.getInstance().downloadCompanyOrganization(cpyId);
    }
}
