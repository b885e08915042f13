package epic.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {
    private static final String PREF_NAME = "share_data";
    private static final String KEY_SHARE_COUNT = "share_count";
    private static final String KEY_LAST_SHARE_TIME = "last_share_time";
    private static final int REQUIRED_SHARE_COUNT = 3;
    private static long MIN_SHARE_DURATION = 1000;
    private static String QQ_GROUP_NUMBER = "123456789";
    private static final String TARGET_ACTIVITY = "io.dcloud.PandoraEntry";

    private int currentShareCount = 0;
    private long shareStartTime = 0;
    private SharedPreferences sharedPreferences;
    private TextView tvShareCount;
    private LinearLayout llAuthor, llGroup, llEnter;
    private TextView tvNotice1, tvNotice2;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        currentShareCount = sharedPreferences.getInt(KEY_SHARE_COUNT, 0);
        createLayout();
        setupClickListeners();
        updateShareCountDisplay();
    }

    private void createLayout() {
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundImage(mainLayout, "Epic/dot2.png");

        RelativeLayout contentLayout = new RelativeLayout(this);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout topLayout = createTopLayout();
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.setMargins(dpToPx(45), dpToPx(80), dpToPx(45), 0);
        topLayout.setLayoutParams(topParams);

        LinearLayout bottomLayout = createBottomLayout();
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(80));
        bottomParams.setMargins(dpToPx(40), 0, dpToPx(40), dpToPx(60));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(bottomParams);

        contentLayout.addView(topLayout);
        contentLayout.addView(bottomLayout);
        mainLayout.addView(contentLayout);
        setContentView(mainLayout);
    }

    private LinearLayout createTopLayout() {
        LinearLayout topLayout = new LinearLayout(this);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        topLayout.setGravity(Gravity.CENTER);

        ImageView ivNotice = new ImageView(this);
        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(dpToPx(100), dpToPx(25));
        noticeParams.setMargins(0, 0, 0, dpToPx(20));
        ivNotice.setLayoutParams(noticeParams);
        loadImageFromAssets(ivNotice, "Epic/iv_notice.png");
        topLayout.addView(ivNotice);

        LinearLayout noticeLayout1 = createNoticeItem(true);
        topLayout.addView(noticeLayout1);

        LinearLayout line1 = new LinearLayout(this);
        line1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)));
        line1.setBackgroundColor(Color.parseColor("#FFFF9800"));
        topLayout.addView(line1);

        LinearLayout noticeLayout2 = createNoticeItem(false);
        topLayout.addView(noticeLayout2);

        LinearLayout line2 = new LinearLayout(this);
        line2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)));
        line2.setBackgroundColor(Color.parseColor("#FFFF9800"));
        topLayout.addView(line2);

        LinearLayout thanksLayout = new LinearLayout(this);
        thanksLayout.setOrientation(LinearLayout.VERTICAL);
        thanksLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvTitle = new TextView(this);
        tvTitle.setText("谢 谢 您 的 配 合");
        tvTitle.setTextSize(16);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.setMargins(0, dpToPx(20), 0, 0);
        tvTitle.setLayoutParams(titleParams);

        tvShareCount = new TextView(this);
        tvShareCount.setTextColor(Color.BLACK);
        tvShareCount.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams shareCountParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shareCountParams.setMargins(0, dpToPx(20), 0, 0);
        tvShareCount.setLayoutParams(shareCountParams);

        thanksLayout.addView(tvTitle);
        thanksLayout.addView(tvShareCount);
        topLayout.addView(thanksLayout);
        return topLayout;
    }

    private LinearLayout createNoticeItem(boolean isFirst) {
        LinearLayout noticeLayout = new LinearLayout(this);
        noticeLayout.setOrientation(LinearLayout.HORIZONTAL);
        noticeLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(60));
        noticeLayout.setLayoutParams(layoutParams);

        ImageView ivDot = new ImageView(this);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dpToPx(20), dpToPx(20));
        dotParams.setMargins(0, 0, dpToPx(20), 0);
        ivDot.setLayoutParams(dotParams);
        loadImageFromAssets(ivDot, "Epic/dot.png");

        TextView tvNotice = new TextView(this);
        if (isFirst) {
            tvNotice.setText("（零域社区）回归啦，各种软件破解，游戏免费挂，应有尽有，都是免费资源社区，欢迎加入回家吧零域社区回归官方Q群：123456789");
        } else {
            tvNotice.setText("进入软件提醒你，请发现3-5个200人以上的Q群，即可免费进入软件");
        }
        tvNotice.setTextColor(Color.BLACK);
        tvNotice.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvNotice.setLayoutParams(noticeParams);

        if (isFirst) {
            tvNotice1 = tvNotice;
        } else {
            tvNotice2 = tvNotice;
        }

        noticeLayout.addView(ivDot);
        noticeLayout.addView(tvNotice);
        return noticeLayout;
    }

    private LinearLayout createBottomLayout() {
        LinearLayout bottomLayout = new LinearLayout(this);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER);

        llAuthor = createBottomButton("Epic/iv_author.png", "更多软件");
        llGroup = createBottomButton("Epic/iv_group.png", "加入QQ群");
        llEnter = createBottomButton("Epic/iv_enter.png", "进入软件");

        bottomLayout.addView(llAuthor);
        bottomLayout.addView(llGroup);
        bottomLayout.addView(llEnter);
        return bottomLayout;
    }

    private LinearLayout createBottomButton(String iconPath, String text) {
        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        buttonLayout.setLayoutParams(layoutParams);

        ImageView ivIcon = new ImageView(this);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(60), dpToPx(60));
        ivIcon.setLayoutParams(iconParams);
        loadImageFromAssets(ivIcon, iconPath);

        TextView tvText = new TextView(this);
        tvText.setText(text);
        tvText.setTextColor(Color.BLACK);
        tvText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvText.setLayoutParams(textParams);

        buttonLayout.addView(ivIcon);
        buttonLayout.addView(tvText);
        return buttonLayout;
    }

    private void setupClickListeners() {
        llAuthor.setOnClickListener(new AuthorClickListener());
        llGroup.setOnClickListener(new GroupClickListener());
        llEnter.setOnClickListener(new EnterClickListener());
    }

    class AuthorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/downloads"));
            startActivity(intent);
        }
    }

    class GroupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin="
                    + QQ_GROUP_NUMBER + "&card_type=group&source=qrcode";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    class EnterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            handleEnterSoftware();
        }
    }

    private void handleEnterSoftware() {
        if (currentShareCount >= REQUIRED_SHARE_COUNT) {
            enterSoftware();
        } else {
            shareToQQGroup();
        }
    }

    private void shareToQQGroup() {
        try {
            shareStartTime = System.currentTimeMillis();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareText = "（零域社区）回归啦，各种软件破解，游戏免费挂，应有尽有，都是免费资源社区，欢迎加入回家吧零域社区回归官方Q裙：123456789";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.putExtra(Intent.EXTRA_TITLE, "分享到QQ群");
            shareIntent.setPackage("com.tencent.mobileqq");
            shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            if (getPackageManager().resolveActivity(shareIntent, 0) != null) {
                startActivityForResult(shareIntent, 1001);
                Toast.makeText(this, "请分享到200人以上的Q群", Toast.LENGTH_LONG).show();
                handler.postDelayed(new DelayedCheckRunnable(), MIN_SHARE_DURATION);
            } else {
                Toast.makeText(this, "未安装QQ应用", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "分享失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    class DelayedCheckRunnable implements Runnable {
        @Override
        public void run() {
            if (shareStartTime > 0) {
                long currentTime = System.currentTimeMillis();
                long shareDuration = currentTime - shareStartTime;
                if (shareDuration < MIN_SHARE_DURATION) {
                    Toast.makeText(MainActivity.this, "作弊分享！", Toast.LENGTH_SHORT).show();
                    shareStartTime = 0;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            long currentTime = System.currentTimeMillis();
            long shareDuration = currentTime - shareStartTime;
            shareStartTime = 0;
            if (shareDuration >= MIN_SHARE_DURATION) {
                currentShareCount++;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(KEY_SHARE_COUNT, currentShareCount);
                editor.putLong(KEY_LAST_SHARE_TIME, System.currentTimeMillis());
                editor.apply();
                updateShareCountDisplay();
                Toast.makeText(this, "分享成功！", Toast.LENGTH_SHORT).show();
                if (currentShareCount >= REQUIRED_SHARE_COUNT) {
                    enterSoftware();
                }
            } else if (shareDuration > 0) {
                Toast.makeText(this, "作弊分享！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void enterSoftware() {
        try {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), TARGET_ACTIVITY);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Toast.makeText(this, "无法启动目标应用: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateShareCountDisplay() {
        if (tvShareCount != null) {
            tvShareCount.setText("您已分享 " + currentShareCount + "/" + REQUIRED_SHARE_COUNT + " 次");
        }
    }

    private void loadImageFromAssets(ImageView imageView, String assetPath) {
        try {
            InputStream is = getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            imageView.setImageBitmap(bitmap);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundImage(LinearLayout layout, String assetPath) {
        try {
            InputStream is = getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            layout.setBackgroundColor(Color.WHITE);
        }
    }

    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
