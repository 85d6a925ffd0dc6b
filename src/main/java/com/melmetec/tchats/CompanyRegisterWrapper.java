/*
 * Subclass of the registration activity's inner countdown task that also keeps a direct reference
 * to an activity.
 */
package com.melmetec.tchats;

class CompanyRegisterWrapper extends CompanyRegisterArgCheckActivity.CountdownTask{
	
	final CompanyRegisterArgCheckActivity activity ;
	
	CompanyRegisterWrapper(CompanyRegisterArgCheckActivity outer, CompanyRegisterArgCheckActivity act){
		// The qualified super call binds the inner superclass to the given outer instance before
		// the field is set.
		outer.super();
		this.activity = act ;
	}

}
