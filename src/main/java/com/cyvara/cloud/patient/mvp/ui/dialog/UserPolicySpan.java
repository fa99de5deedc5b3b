/*
 * A clickable span for the policy link text that PrivacyPolicyDialog builds; clicking it opens
 * UserPrivacyPolicyActivity from the owning dialog fragment.
 */
package com.cyvara.cloud.patient.mvp.ui.dialog;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvara.cloud.patient.mvp.ui.activity.UserPrivacyPolicyActivity;

public class UserPolicySpan extends PrivacyPolicyDialog.PolicyLinkSpan {
    public final PrivacyPolicyDialog owner;

    public UserPolicySpan(PrivacyPolicyDialog owner) {
        // PolicyLinkSpan is an inner class, so it must be built on an owner dialog instance, which
        // also supplies its link colour.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent policyUserIntent = new Intent(owner.getActivity(), UserPrivacyPolicyActivity.class);
        owner.startActivity(policyUserIntent);

    }
}
