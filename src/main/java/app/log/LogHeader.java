/*
 * Snapshots device, OS and package details plus plugin name/version entries at construction, and
 * renders them in toString as one line for the device, one for the app and one per plugin. The
 * constructor gathers plugin information first, then reads Build fields and asks the
 * PackageManager for the version. PluginFormatter turns each plugin entry into its line.
 */
package app.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melvizo.privomex.model.plugin.PluginInformation;

import text.StringBuilderFactory;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import plugin.WorkflowPluginModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Device, app and plugin information written as the header of the logs.
 */
public final class LogHeader {

    public final String manufacturer;
    public final String model;
    public final String codename;
    public final int sdkVersion;
    public final String packageName;
    public final String versionName;
    /**
     * Null when no PackageInfo could be read; a Long so both the old int code and the long code
     * fit.
     */
    public final Long versionCode;
    public final ArrayList plugins;

    public LogHeader(Context context, List<? extends WorkflowPluginModule> plugins2) {
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList arrayList = new ArrayList();
        // Plugins whose getInformation returns null are left out.
        for (WorkflowPluginModule workflowPluginModule : plugins2) {
            com.melvizo.privomex.model.plugin.PluginInformation pluginInformation = workflowPluginModule.getInformation();
            if (pluginInformation != null) {
                arrayList.add(pluginInformation);
            }
        }
        // Copied into a mutable list so a fixed entry can be inserted at index 0, making it the
        // first plugin line of the header.
        ArrayList mutableList = (ArrayList) CollectionsKt.toMutableList(arrayList);
        this.plugins = mutableList;
        mutableList.add(0, new PluginInformation("com.melvizo.privomex", "2.1.33"));
        String str = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(str, "MANUFACTURER");
        this.manufacturer = str;
        String str2 = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(str2, "MODEL");
        this.model = str2;
        String str3 = Build.VERSION.CODENAME;
        Intrinsics.checkNotNullExpressionValue(str3, "CODENAME");
        this.codename = str3;
        this.sdkVersion = Build.VERSION.SDK_INT;
        String packageName2 = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName2, "context.packageName");
        this.packageName = packageName2;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo2;
        try {
            // A null PackageManager yields no PackageInfo, leaving both version fields null; the
            // lookup is for this package's own name with no flags.
            packageInfo2 = packageManager != null ? packageManager.getPackageInfo(context.getPackageName(), 0) : null;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is checked, so it is rethrown undeclared and escapes the
            // constructor as is.
            throw rethrow(e);
        }
        if (packageInfo2 != null) {
            this.versionName = packageInfo2.versionName;
            // getLongVersionCode exists from API 28 (P); older levels fall back to the int
            // versionCode, e.g. 42 becomes 42L.
            this.versionCode = this.sdkVersion >= android.os.Build.VERSION_CODES.P ? Long.valueOf(packageInfo2.getLongVersionCode()) : Long.valueOf(packageInfo2.versionCode);
            return;
        }
        this.versionName = null;
        this.versionCode = null;
    }

    public final String toString() {
        String str = this.manufacturer;
        String str2 = this.model;
        String str3 = this.codename;
        int i = this.sdkVersion;
        // First line: manufacturer and model are handed to the builder, then codename and the SDK
        // level in parentheses follow, e.g. codename REL at level 34 ends in "REL (34)".
        StringBuilder m = StringBuilderFactory.newBuilder("#", str, " ", str2, " ");
        m.append(str3);
        m.append(" (");
        m.append(i);
        m.append(")");
        String sb = m.toString();
        String str4 = this.packageName;
        String str5 = this.versionName;
        Long l = this.versionCode;
        StringBuilder m2 = StringBuilderFactory.newBuilder("#App: ", str4, "(", str5, "-");
        m2.append(l);
        m2.append(")");
        String sb2 = m2.toString();
        // One line per plugin joined by newlines, no prefix, postfix or limit (-1); e.g. name a,
        // version 1.0 gives "#a: 1.0".
        String instance = CollectionsKt.joinToString(this.plugins, "\n", "", "", -1, "...", PluginFormatter.instance);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(sb);
        sb3.append("\n");
        sb3.append(sb2);
        sb3.append("\n");
        sb3.append(instance);
        sb3.append("\n");
        String sb4 = sb3.toString();
        Intrinsics.checkNotNullExpressionValue(sb4, "stringBuilder.toString()");
        return sb4;
    }

    /** Throws the given checked exception without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked, erased cast to T lets the compiler accept throwing a checked exception
        // undeclared.
        throw (T) thrown;
    }

    /**
     * Kotlin one-argument function used as joinToString's transform; one shared instance suffices
     * because it holds no state.
     */
    public static final class PluginFormatter extends Lambda implements Function1 {
        public static final PluginFormatter instance = new PluginFormatter();

        public PluginFormatter() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            com.melvizo.privomex.model.plugin.PluginInformation pluginInformation = (com.melvizo.privomex.model.plugin.PluginInformation) obj;
            Intrinsics.checkNotNullParameter(pluginInformation, "it");
            return "#" + pluginInformation.getName() + ": " + pluginInformation.getVersion();
        }
    }
}
