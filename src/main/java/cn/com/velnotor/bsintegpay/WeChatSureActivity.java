/*
 * Shows a payment QR code together with the amount and fee breakdown, all taken from intent
 * extras, and lets the user share or save a screenshot. onCreate parses the amounts, fills the
 * text views and decodes the Base64 picture into the QR image. click takes one screenshot of the
 * window and keeps it. It then either hands the screenshot to PayLauncher.callback.onShare, or
 * bumps the shared Config2.count and calls savePic, which writes it as a PNG under external
 * storage.
 */
package cn.com.velnotor.bsintegpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.velnotor.bsintegpay.c.Config2;
import cn.com.velnotor.bsintegpay.c.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class WeChatSureActivity extends Activity {

    Double payAmountValue;
    Double arrivalAmountValue;
    Double ksfFeeValue;
    Double jxsFeeValue;
    String weChatRate;
    String payAmount;
    String showContents;
    private String ygArrivalAmount;
    private String ygKsfFee;
    private String ygJxsFee;

    private String timeLong;
    private ImageView qrCodeImage;
    private TextView payAmountView;
    private TextView feeView;
    private TextView cardNameView;
    private TextView cardNumView;
    private TextView arrivalAmountView;
    private TextView showContentsView;
    private TextView pastTimeView;
    private TextView myPayAmountView;
    private TextView ksfFeeView;
    private TextView myPayAmountFeeView;

    private Button backButton;
    private String picture;
    /**
     * Captured on the first click and reused by every later share or save.
     */
    private Bitmap screenshot = null;
    /**
     * Set by click just before savePic is called, and null when external storage is not mounted.
     */
    String savePath;


    /**
     * 保存截屏
     */
    private void savePic() {
        try {
            // With a null savePath this constructor throws NullPointerException, which the catch
            // below turns into the failure toast.
            File file = new File(savePath);

            java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
            String dStr = simpleDateFormat.format(new java.util.Date());
            Logger.log("config.numb2222==" + Config2.count);
            // The name is Screen_, then a 14-digit timestamp, then the counter, so two saves in
            // the same second still differ because click increments the counter first.
            String sdCardPath = savePath + "/" + "Screen_" + dStr + Config2.count + ".png";

            File file1 = new File(sdCardPath);

            // The directory is created before the file, since createNewFile fails when the parent
            // directories are missing.
            if (!file.exists()) {
                file.mkdirs();
            }

            if (!file1.exists()) {
                file1.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file1);
            try {
                // p 0-100 0是最小质量 100最高质量
                if (null != fos) {
                    // PNG is lossless, so the quality value of 90 has no effect.
                    screenshot.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();

                    Toast.makeText(this, "截屏文件已保存至SDCard/SamplePayment/ScreenImage/下", Toast.LENGTH_LONG).show();
                }
            } finally {
                // Also runs when compress or flush throws, so the stream is closed on that path
                // too.
                fos.close();
            }
        } catch (Exception e) {
            // Any I/O failure is printed and reported to the user with a toast.
            e.printStackTrace();
            Toast.makeText(this, "截屏文件保存失败", Toast.LENGTH_LONG).show();
        }
    }

    //返回外置存储卡的名位置
    private String getSdCardPath() {
        // Returns the external storage root only when its state is MEDIA_MOUNTED, and null
        // otherwise.
        boolean exist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);

        File sdDir = exist ? Environment.getExternalStorageDirectory() : null;
        return sdDir == null ? null : sdDir.toString();
    }

    //点击截屏和分享
    public void click(View v) {
        if (screenshot == null) {
            //获取屏幕对象
            Display display = this.getWindowManager().getDefaultDisplay();
            //创建和屏幕大小相等的图片对象
            screenshot = Bitmap.createBitmap(display.getWidth(), display.getHeight(),
                    Bitmap.Config.ARGB_8888);
            View decorview = this.getWindow().getDecorView();
            decorview.setDrawingCacheEnabled(true);

            // The window's decor view is drawn into its drawing cache, and that bitmap becomes the
            // screenshot.
            screenshot = decorview.getDrawingCache();
        }

        String sdCardRoot = getSdCardPath();
        // Computed on every click, including shares, though only savePic uses it.
        savePath = sdCardRoot == null ? null : sdCardRoot + "/SamplePayment/ScreenImage";

        if (v.getId() == R.id.ib_shape) {
            ShareImage shareImage = new ShareImage();
            // Share type "2" is the code sent with screenshots taken on this screen.
            shareImage.shareType = "2";
            shareImage.bitmap = screenshot;
            PayLauncher.callback.onShare(shareImage);
        } else if (v.getId() == R.id.get_picture) {
            // The counter goes up before saving so the file name gets the new value.
            Config2.count++;
            savePic();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_we_chat_sure);

        qrCodeImage = (ImageView) findViewById(R.id.ivTwoCode);
        pastTimeView = (TextView) findViewById(R.id.past_time);
        showContentsView = (TextView) findViewById(R.id.showContents);
        payAmountView = (TextView) findViewById(R.id.payAmount);
        feeView = (TextView) findViewById(R.id.fee);
        arrivalAmountView = (TextView) findViewById(R.id.arrivalAmount);
        cardNameView = (TextView) findViewById(R.id.cardName);
        cardNumView = (TextView) findViewById(R.id.cardNum);
        myPayAmountView = (TextView) findViewById(R.id.myPayAmount);
        ksfFeeView = (TextView) findViewById(R.id.KSFfee);
        myPayAmountFeeView = (TextView) findViewById(R.id.myPayAmountFee);

        Intent wantToPayIntent = this.getIntent();
        weChatRate = wantToPayIntent.getStringExtra("weChatRate");
        payAmount = wantToPayIntent.getStringExtra("payAmount");
        picture = wantToPayIntent.getStringExtra("picture");
        timeLong = wantToPayIntent.getStringExtra("time_long");
        showContents = wantToPayIntent.getStringExtra("showContents");
        ygArrivalAmount = wantToPayIntent.getStringExtra("ygArrivalAmount");
        ygKsfFee = wantToPayIntent.getStringExtra("ygKsfFee");
        ygJxsFee = wantToPayIntent.getStringExtra("ygJxsFee");

        // Each parse throws if its extra is missing or not a number, so all four amount extras are
        // required.
        payAmountValue = Double.parseDouble(payAmount);
        arrivalAmountValue = Double.parseDouble(ygArrivalAmount);
        ksfFeeValue = Double.parseDouble(ygKsfFee);
        jxsFeeValue = Double.parseDouble(ygJxsFee);

        cardNameView.setText(wantToPayIntent.getStringExtra("cardName"));
        cardNumView.setText(wantToPayIntent.getStringExtra("cardNum"));
        payAmountView.setText("¥" + payAmount + "元");
        pastTimeView.setText("二维码的有效期至：" + timeLong);

        showContentsView.setText(showContents);
        // The goods amount leaves out the part of the fee the payer bears: 100 paid with a jxs fee
        // of 0.6 shows 99.40.
        myPayAmountView.setText("您预付的货款金额为：" + String.format("%.2f", payAmountValue - jxsFeeValue) + "元");
        ksfFeeView.setText("示例企业承担的手续费为：" + ygKsfFee + "元");
        myPayAmountFeeView.setText("您承担的手续费为：" + ygJxsFee + "元");
        // The total fee is the sum of both fees, e.g. 0.30 + 0.60 shows 0.90.
        feeView.setText("手续费总额为：" + String.format("%.2f", ksfFeeValue + jxsFeeValue) + "元");
        arrivalAmountView.setText("预计到账金额" + ygArrivalAmount + "元");

        byte[] bitmapArray;
        // picture holds a Base64 image, and if the bytes are not a decodable image,
        // decodeByteArray returns null and the view shows no QR code.
        bitmapArray = Base64.decode(picture, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        qrCodeImage.setImageBitmap(bitmap);

        backButton = (Button) findViewById(R.id.bt_back);
        // The back button closes this screen through WeChatSureCloseListener.
        backButton.setOnClickListener(new WeChatSureCloseListener(this));
    }

}
