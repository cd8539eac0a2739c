/*
 * Holds what is needed to send an email: an activity, attached files, recipients, subject and body
 * text, all kept in final fields. The files list is stored as the same object the caller passed,
 * cast to List<File>, so later changes to the caller's list show up here. Equality, hashing and
 * the string form cover all five fields. They therefore depend on the list contents and on the
 * activity's own equals and hashCode.
 */
package app.email;

import android.app.Activity;

import java.io.File;
import java.util.List;

import app.task.Task;

import kotlin.jvm.internal.Intrinsics;

import app.util.CommonUtilsKt;

public final class SendEmailTask implements Task {
    public final Activity activity;
    public final List<File> files;
    public final List<String> recipients;
    public final String subject;
    public final String text;

    /**
     * files, recipients, subject and text are checked by name here; activity is not, and hashCode
     * treats a null activity as 0.
     */
    public SendEmailTask(Activity activity, List<? extends File> files, List<String> recipients, String subject, String text) {
        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(recipients, "recipients");
        Intrinsics.checkNotNullParameter(subject, "subject");
        Intrinsics.checkNotNullParameter(text, "text");
        this.activity = activity;
        this.files = (List<File>) files;
        this.recipients = recipients;
        this.subject = subject;
        this.text = text;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in as (previous + hash) * 31, starting from the activity hash, or 0
        // for a null activity. Subject goes through CommonUtilsKt.combineHash, and text's hash is
        // added last with no further multiply.
        int hashCode = (this.activity == null ? 0 : this.activity.hashCode()) * 31;
        int filesHash = (this.files.hashCode() + hashCode) * 31;
        int recipientsHash = (this.recipients.hashCode() + filesHash) * 31;
        return this.text.hashCode() + CommonUtilsKt.combineHash(this.subject, recipientsHash);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SendEmailAsyncTask(activity=");
        builder.append(this.activity);
        builder.append(", files=");
        builder.append(this.files);
        builder.append(", recipients=");
        builder.append(this.recipients);
        builder.append(", subject=");
        builder.append(this.subject);
        builder.append(", text=");
        return builder.append(this.text).append(")").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Fields are compared with Intrinsics.areEqual, which treats two nulls as equal. Two tasks
        // with null activities and equal other fields are therefore equal.
        return (obj instanceof SendEmailTask) && Intrinsics.areEqual(this.activity, ((SendEmailTask) obj).activity) && Intrinsics.areEqual(this.files, ((SendEmailTask) obj).files) && Intrinsics.areEqual(this.recipients, ((SendEmailTask) obj).recipients) && Intrinsics.areEqual(this.subject, ((SendEmailTask) obj).subject) && Intrinsics.areEqual(this.text, ((SendEmailTask) obj).text);
    }
}
