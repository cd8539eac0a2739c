/*
 * A one-argument callback whose behaviour depends on which constructor built it: the (String,
 * helper) constructor sets kind 0 and the (helper, String) constructor sets kind 1. Kind 0
 * receives a Boolean and, when it is true and fileName is non-null, starts an ACTION_VIEW intent
 * on fileName parsed as a URI. Kind 1 receives the downloaded File or null, and either reports the
 * failure or launches a share intent.
 */
package app.workflow;

import android.content.Intent;
import android.net.Uri;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.util.AppUtils;

import java.io.File;

public final class ShareFileAction extends Lambda implements Function1 {

    // 0: opens the link once the user confirms, 1: shares the downloaded file
    public final int kind;

    public final String fileName;

    public final ConfirmDialogHelper dialogHelper;

    public ShareFileAction(String fileName, ConfirmDialogHelper dialogHelper) {
        super(1);
        this.kind = 0;
        this.fileName = fileName;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                // The result must be a Boolean; a null would throw while unboxing.
                if ((Boolean) result) {
                    String url = this.fileName;
                    if (url != null) {
                        this.dialogHelper.appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
                return Unit.INSTANCE;
            default: {
                File file = (File) result;
                if (file == null) {
                    // On failure the listener gets whether a non-empty name exists, plus a new
                    // kind-0 action over the same fileName and helper, which opens fileName as a
                    // link once it is called with true.
                    WorkflowActionListener listener = this.dialogHelper.buttonActionListener;
                    String name = this.fileName;
                    listener.onShareFileFailToDownload(!(name == null || name.length() == 0), new ShareFileAction(this.fileName, this.dialogHelper));
                } else {
                    // Success is reported before the share intent starts, and the file is shared
                    // with the MIME type image/jpeg in every case.
                    this.dialogHelper.buttonActionListener.onShareFileDownloadFinished();
                    String name = this.fileName;
                    Context appContext = this.dialogHelper.appContext;
                    appContext.startActivity(AppUtils.shareFile(appContext, file, "image/jpeg", name));
                }
                return Unit.INSTANCE;
            }
        }
    }

    public ShareFileAction(ConfirmDialogHelper dialogHelper, String fileName) {
        super(1);
        this.kind = 1;
        this.dialogHelper = dialogHelper;
        this.fileName = fileName;
    }
}
