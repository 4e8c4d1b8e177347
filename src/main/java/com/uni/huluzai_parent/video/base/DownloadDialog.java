/*
 * Shows a dialog with a circular progress bar and a percent label for an ongoing download. The
 * constructor inflates the layout and finds the views, so setProgress works right after
 * construction and updates the bar and the label together.
 */
package com.uni.huluzai_parent.video.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.uni.baselib.utils.drawable.PackageDrawable;
import com.uni.huluzai_parent.R;

public class DownloadDialog extends Dialog {

    private CircleProgressBar pbDialogDownload;
    private TextView tvDialogDownload;

    private int progress;
    private RelativeLayout rlRoot;

    public DownloadDialog(@NonNull Context context) {
        super(context, R.style.NoBackGroundDialog);
        // Neither back nor outside taps close it; the owner has to call dismiss when the download
        // ends.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_download);
        initView(context);
    }

    private void initView(Context context) {
        pbDialogDownload = findViewById(R.id.pb_dialog_download);
        tvDialogDownload = findViewById(R.id.tv_dialog_download);
        rlRoot = findViewById(R.id.rl_dialog_download_1);
        // A maximum of 100 lets the value given to setProgress stand for a percent, so 42 fills 42
        // of 100.
        pbDialogDownload.setMax(100);
        pbDialogDownload.setProgressStartColor(Color.parseColor("#FF911D"));
        pbDialogDownload.setProgressEndColor(Color.parseColor("#FF911D"));
        rlRoot.setBackground(new PackageDrawable()
                .setConer(8)
                .setColor(0xAF000000)
                .lock(context)
                .Package());
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (pbDialogDownload != null) {
            pbDialogDownload.setProgress(progress);
            tvDialogDownload.setText("下载进度:" + progress + "%");
        }
    }

}
