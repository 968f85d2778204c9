/*
 * Shows one content item's counts, prices and purchase state, and lets the user buy missing parts
 * or download the content again. onCreate takes the item handed over through StaticMembers and
 * sorts each of four price kinds. Each kind goes either to an already-paid row, summed in
 * totalPrice, or to an additional-purchase row, summed in totalAdditionalPrice. purchase asks for
 * confirmation, sends one item purchase to the server and, on a positive reply, moves that row to
 * the paid table and shifts both totals. The download button fetches an XML bundle, replaces any
 * local copy of the same content, writes its Interview, F1 and F2 elements as files in a
 * provider.content folder and returns the new category file name to the caller.
 */
package com.prirarix.languagefortune.core.books.user.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ipaulpro.afilechooser.utils.FileUtils;
import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.adapter.XmlCommon;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.MakeDialog;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.PurchaseOption;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.ContentItem2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import okhttp3.ResponseBody;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import retrofit2.Callback;
import retrofit2.Response;

public class AdditionalPurchaseActivity extends Activity{
    public final String TAG = AdditionalPurchaseActivity.class.getSimpleName();
    public Context context;
    public XmlOneCategoryManager xmlOneCategoryManager;
    /**
     * user_id, provider_id and content_id go into every RemoteService request made here.
     * totalPrice sums the parts already paid and totalAdditionalPrice the parts still open. Both
     * are rebuilt in onCreate and shifted by each successful purchase.
     */
    public int user_id=0, provider_id = 0, content_id = 0, totalAdditionalPrice=0, totalPrice = 0;
    public ContentItem2 contentItem2;
    /**
     * Temporary path in CheckFolder.Books where each download is written before it is parsed.
     * Every download overwrites it.
     */
    public String downContentXmlFileFullPath;
    public LinearLayout linearSetPriceDate, linearSetPriceBtn, linearAdditionalPurchase, linearDescSiteRead,linearDescSiteWrite;
    public TextView lblContentTitle, lblCntFile, lblCntSection, lblCntOrigin, lblCntTrans, lblCntWord,
            lblPriceOrigin, lblPriceTrans, lblPriceSection, lblPriceWord, lblDescription, lblSiteUrl,
            lblPriceOrigin2, lblPriceTrans2, lblPriceSection2, lblPriceWord2, lblSetPrice, lblSetPrice2, lblTotalPrice,
            lblRegDateOrigin, lblRegDateTrans, lblRegDateSection, lblRegDateWord;
    public Button btnClose, btnDownlaodContent, btnUploadFiles, btnChangeCoverPic, btnOrigin, btnTrans, btnWord;
    public ImageView imgCoverPicture;
    public TableRow tr_lblPriceSection,tr_lblPriceOrigin,tr_lblPriceTrans, tr_lblPriceWord, tr_lblPriceSection2,tr_lblPriceOrigin2,tr_lblPriceTrans2, tr_lblPriceWord2;
    /**
     * Option of the latest purchase() call. The confirm and server callbacks read this field, not
     * a captured copy, so a second purchase() made before a reply arrives changes which row the
     * first reply updates.
     */
    public PurchaseOption curPurchaseOption;
    public MakeDialog mdConfirmPurchase;
    /**
     * Each is set to the part's base price when the purchase of that part succeeds.
     */
    public int price_origin_temp, price_trans_temp, price_word_temp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_integration);

        // The item arrives through the static StaticMembers.contentItem slot and the slot is
        // cleared right away, so a later screen does not pick up the same object. The slot must
        // hold a non-null ContentItem2, or the cast or the provider_id read below throws.
        user_id = StaticMembers.user_id;
        this.contentItem2 = (ContentItem2) StaticMembers.contentItem;
        StaticMembers.contentItem = null;
        context = this;

        provider_id = contentItem2.provider_id;
        content_id = contentItem2.content_id;

        // The layout's upload button is hidden here, and its upload-content button is reused as
        // the download button with its own label.
        btnUploadFiles = (Button) findViewById(R.id.btnUplaodFiles);
        btnUploadFiles.setVisibility(View.GONE);

        btnDownlaodContent = (Button) findViewById(R.id.btnUplaodContent);
        btnDownlaodContent.setText(getString(R.string.btn_download_content_again));
        btnDownlaodContent.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                RemoteService service = VideoDuration.createService(RemoteService.class);
                retrofit2.Call<ResponseBody> call = service.downloadContent(provider_id, content_id);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A response that is not successful falls through with no message. Only a
                        // failed disk write or a transport failure shows a toast.
                        if (response.isSuccessful()) {
                            ResponseBody body =  response.body();
                            // writeResponseBodyToDisk overwrites DownContent.xml with the body. If
                            // it returns false, nothing is parsed.
                            if(writeResponseBodyToDisk(body,downContentXmlFileFullPath)){
                                XmlCommon xmlCommon = new XmlCommon();
                                try{
                                    // loadXmlFileToDoc parses the saved file into
                                    // xmlCommon.document. When it returns false nothing else
                                    // happens and the screen stays open.
                                    boolean isSuccess  = xmlCommon.loadXmlFileToDoc(downContentXmlFileFullPath);
                                    if(isSuccess){
                                        // The folder name joins the two ids with a dot, so
                                        // provider 3 and content 17 give Books/3.17. mkdirs leaves
                                        // an existing folder as it is.
                                        String contentFolderName = provider_id+"."+content_id;
                                        String categoryFolderFullPath = CheckFolder.Books+ File.separator+contentFolderName;
                                        File categoryFolderFullPathFile = new File(categoryFolderFullPath);
                                        categoryFolderFullPathFile.mkdirs();
                                        //동일한 자료집이 있는 경우 삭제함.
                                        Category category = xmlOneCategoryManager.findCategoryWithID(provider_id,content_id);
                                        // An existing category with the same ids is replaced. Its
                                        // files are deleted one by one, and a subfolder that is
                                        // not empty survives because File.delete removes only
                                        // files and empty folders. Its entry is then removed from
                                        // the manager before a new one is made.
                                        if(category != null){
                                            if (categoryFolderFullPathFile.isDirectory()){
                                                String[] children = categoryFolderFullPathFile.list();
                                                for(int i = 0;i<children.length;i++){
                                                    new File(categoryFolderFullPathFile, children[i]).delete();
                                                }
                                            }

                                            String categoryFileName = category.categoryFileName;
                                            xmlOneCategoryManager.removeOneCategory(categoryFileName);
                                        }
                                        Element rootElement = xmlCommon.document.getDocumentElement();
                                        String categoryTitle = rootElement.getAttribute("Title");
                                        // The manager names the new category file from the root
                                        // element's Title attribute and the two ids.
                                        // setCurCategoryNode must succeed because the loop below
                                        // appends FileName elements to curCategoryNode.
                                        String categoryNewFileName = xmlOneCategoryManager.makeOneCategoryFile(categoryTitle, provider_id, content_id);
                                        if (!xmlOneCategoryManager.setCurCategoryNode(categoryNewFileName)){
                                            StaticMembers.showToastCenter(context,"현재 카타고리 지정 실패.",Toast.LENGTH_SHORT);
                                            return;
                                        }


                                        // getElementsByTagName searches the whole tree, so nested
                                        // Interview elements count too. Each one becomes its own
                                        // XML file named by its iFileName attribute, and a
                                        // matching FileName element is added to the current
                                        // category before the file count is refreshed.
                                        NodeList interviewNodeList = rootElement.getElementsByTagName("Interview");
                                        int interviewNodeListLength = interviewNodeList.getLength();
                                        for(int i = 0;i<interviewNodeListLength;i++){
                                            Node sourceNode = interviewNodeList.item(i);
                                            String iFileName = ((Element)sourceNode).getAttribute("iFileName");
                                            // File names that resolve outside the content folder,
                                            // such as "../other.xml", are skipped. An IOException
                                            // from the path check ends the whole import through
                                            // the catch below, and files already written stay on
                                            // disk.
                                            if (!isInsideFolder(categoryFolderFullPath, categoryFolderFullPath+File.separator+iFileName)) {
                                                continue;
                                            }
                                            // copyNodeToDesNode copies the source Interview under
                                            // the fresh root of a separate document, so the saved
                                            // file holds only that one dialogue.
                                            XmlCommon xmlOneContent = new XmlCommon();//하나의 대화에 대한 XmlCommon
                                            xmlOneContent.makeNewDocumentRoot();//새로운 루트
                                            XmlCommon.copyNodeToDesNode(sourceNode,xmlOneContent.rootElement);
                                            Element fileNameElement = xmlOneCategoryManager.makeOneElement(xmlOneCategoryManager.document, "FileName", iFileName);
                                            xmlOneCategoryManager.curCategoryNode.appendChild(fileNameElement);
                                            xmlOneCategoryManager.refreshTotalFileCount();
                                            xmlOneContent.saveAsXml(categoryFolderFullPath+File.separator+iFileName);
                                        }

                                        // The category list is saved whenever the download holds
                                        // at least one Interview element, even if the path check
                                        // skipped all of them.
                                        if(interviewNodeListLength>0){//대화 목록을 저장함.
                                            xmlOneCategoryManager.saveAsXml();//새로운 자료집을 추가하지 않았으면 저장할 필요 없음.
                                        }
                                        //F1,F2 파일을 xml로 복구
                                        String prefix = TAG;
                                        // F1 and F2 elements are written into the same folder
                                        // after the Interview files. See releasef1andf2ToXmlFile
                                        // for how each one is stored.
                                        releasef1andf2ToXmlFile(rootElement,categoryFolderFullPath,"F1");
                                        releasef1andf2ToXmlFile(rootElement,categoryFolderFullPath,"F2");
                                        // The caller receives the new category file name under the
                                        // extra key "CategoryListActivity", together with
                                        // RESULT_OK.
                                        Intent intent = new Intent();
                                        intent.putExtra("CategoryListActivity",categoryNewFileName);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                        StaticMembers.showToastCenter(context,getString(R.string.payment_one_completed),Toast.LENGTH_SHORT);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                StaticMembers.showToastCenter(context,"File download failed!",Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                        StaticMembers.showToastCenter(context,"Downlaod failed",Toast.LENGTH_SHORT);
                    }
                });
            }
        });

        linearDescSiteRead = (LinearLayout) findViewById(R.id.linearDescSiteRead);
        linearDescSiteWrite = (LinearLayout) findViewById(R.id.linearDescSiteWrite);
        linearDescSiteWrite.setVisibility(View.GONE);

        linearSetPriceDate = findViewById(R.id.linearSetPriceDate);
        lblSetPrice = findViewById(R.id.lblSetPrice);
        lblSetPrice.setText(getString(R.string.title_set_paid_price));
        linearSetPriceBtn = findViewById(R.id.linearSetPriceBtn);

        lblContentTitle = findViewById(R.id.lblContentTitle);
        lblContentTitle.setText(contentItem2.title);

        imgCoverPicture = findViewById(R.id.imgCoverPicture);

        btnChangeCoverPic = (Button)findViewById(R.id.btnChangeCoverPic);
        btnChangeCoverPic.setVisibility(View.GONE);

        lblCntFile = findViewById(R.id.lblCntFile);
        lblCntSection = findViewById(R.id.lblCntSection);
        lblCntOrigin = findViewById(R.id.lblCntOrigin);
        lblCntTrans = findViewById(R.id.lblCntTrans);
        lblCntWord = findViewById(R.id.lblCntWord);
        lblPriceSection = findViewById(R.id.lblPriceSection);
        lblPriceOrigin = findViewById(R.id.lblPriceOrigin);
        lblPriceTrans = findViewById(R.id.lblPriceTrans);
        lblPriceWord = findViewById(R.id.lblPriceWord);

        lblSetPrice2 = findViewById(R.id.lblSetPrice2);
        lblSetPrice2.setText(getString(R.string.btn_purchase_content));
        lblPriceSection2 = findViewById(R.id.lblPriceSection2);
        lblPriceOrigin2 = findViewById(R.id.lblPriceOrigin2);
        lblPriceTrans2 = findViewById(R.id.lblPriceTrans2);
        lblPriceWord2 = findViewById(R.id.lblPriceWord2);


        lblDescription = findViewById(R.id.lblDescription);
        lblSiteUrl = findViewById(R.id.lblSiteUrl);

        lblCntFile.setText(VideoDuration.numberComma(contentItem2.cnt_file));
        lblCntSection.setText(VideoDuration.numberComma(contentItem2.cnt_section));
        lblCntOrigin.setText(VideoDuration.numberComma(contentItem2.cnt_origin));
        lblCntTrans.setText(VideoDuration.numberComma(contentItem2.cnt_trans));
        lblCntWord.setText(VideoDuration.numberComma(contentItem2.cnt_word));

        // The description and site URL rows are hidden when the item has no text for them.
        if (!VideoDuration.isNullOrEmpty(contentItem2.description) ) {
            lblDescription.setText(contentItem2.description);
        }else{
            lblDescription.setVisibility(View.GONE);
        }

        if (!VideoDuration.isNullOrEmpty(contentItem2.site_url)) {
            lblSiteUrl.setText(contentItem2.site_url);
        }else{
            lblSiteUrl.setVisibility(View.GONE);
        }

        // A cover bitmap left in StaticMembers by the previous screen is shown once, and then the
        // slot is cleared. Without one the image stays empty and purchase() refuses to start.
        if(StaticMembers.bitmapCoverTemp!=null){
            imgCoverPicture.setImageBitmap(StaticMembers.bitmapCoverTemp);
            StaticMembers.bitmapCoverTemp = null;
        }
        tr_lblPriceSection = (TableRow)findViewById(R.id.tr_lblPriceSection);
        tr_lblPriceOrigin = (TableRow)findViewById(R.id.tr_lblPriceOrigin);
        tr_lblPriceTrans = (TableRow)findViewById(R.id.tr_lblPriceTrans);
        tr_lblPriceWord = (TableRow)findViewById(R.id.tr_lblPriceWord);
        lblTotalPrice = (TextView) findViewById(R.id.lblTotalPrice);
        tr_lblPriceSection2 = (TableRow)findViewById(R.id.tr_lblPriceSection2);
        tr_lblPriceOrigin2 = (TableRow)findViewById(R.id.tr_lblPriceOrigin2);
        tr_lblPriceTrans2 = (TableRow)findViewById(R.id.tr_lblPriceTrans2);
        tr_lblPriceWord2 = (TableRow)findViewById(R.id.tr_lblPriceWord2);

        // Each of the four parts (section, origin, trans, word) has a base price and a second
        // price. A part with a nonzero base price and a second price of zero or less goes to the
        // additional-purchase table and adds its base price to totalAdditionalPrice. Any other
        // part goes to the paid table, adds its second price to totalPrice and shows its date.
        // Example: origin 500/0 adds 500 to totalAdditionalPrice, word 200/200 adds 200 to
        // totalPrice, and section 0/0 lands in the paid table with 0.
        totalPrice = 0; totalAdditionalPrice = 0;

        lblRegDateSection = (TextView) findViewById(R.id.lblRegDateSection);
        lblRegDateOrigin = (TextView) findViewById(R.id.lblRegDateOrigin);
        lblRegDateTrans = (TextView) findViewById(R.id.lblRegDateTrans);
        lblRegDateWord = (TextView) findViewById(R.id.lblRegDateWord);

        //  set totalPrice
        if (contentItem2.price_section != 0 && contentItem2.price_section2 <= 0) {
            tr_lblPriceSection.setVisibility(View.GONE);
            lblPriceSection.setText(VideoDuration.numberComma(contentItem2.price_section2));
            tr_lblPriceSection2.setVisibility(View.VISIBLE);
            lblPriceSection2.setText(VideoDuration.numberComma(contentItem2.price_section));
            totalAdditionalPrice += contentItem2.price_section;
        }else{
            tr_lblPriceSection.setVisibility(View.VISIBLE);
            lblPriceSection.setText(VideoDuration.numberComma(contentItem2.price_section2));
            totalPrice += contentItem2.price_section2;
            tr_lblPriceSection2.setVisibility(View.GONE);
            lblRegDateSection.setText(showDate(contentItem2.reg_date_section));
        }

        if (contentItem2.price_origin != 0 && contentItem2.price_origin2 <= 0) {
            tr_lblPriceOrigin.setVisibility(View.GONE);
            lblPriceOrigin.setText(VideoDuration.numberComma(contentItem2.price_origin2));
            tr_lblPriceOrigin2.setVisibility(View.VISIBLE);
            lblPriceOrigin2.setText(VideoDuration.numberComma(contentItem2.price_origin));
            totalAdditionalPrice += contentItem2.price_origin;
        }else{
            tr_lblPriceOrigin.setVisibility(View.VISIBLE);
            lblPriceOrigin.setText(VideoDuration.numberComma(contentItem2.price_origin2));
            totalPrice += contentItem2.price_origin2;
            tr_lblPriceOrigin2.setVisibility(View.GONE);
            lblRegDateOrigin.setText(showDate(contentItem2.reg_date_origin));
        }

        if (contentItem2.price_trans != 0 && contentItem2.price_trans2 <= 0) {
            tr_lblPriceTrans.setVisibility(View.GONE);
            lblPriceTrans.setText(VideoDuration.numberComma(contentItem2.price_trans2));
            tr_lblPriceTrans2.setVisibility(View.VISIBLE);
            lblPriceTrans2.setText(VideoDuration.numberComma(contentItem2.price_trans));
            totalAdditionalPrice += contentItem2.price_trans;
        }else{
            tr_lblPriceTrans.setVisibility(View.VISIBLE);
            lblPriceTrans.setText(VideoDuration.numberComma(contentItem2.price_trans2));
            totalPrice += contentItem2.price_trans2;
            tr_lblPriceTrans2.setVisibility(View.GONE);
            lblRegDateTrans.setText(showDate(contentItem2.reg_date_trans));
        }

        if (contentItem2.price_word != 0 && contentItem2.price_word2 <= 0) {
            tr_lblPriceWord.setVisibility(View.GONE);
            lblPriceWord.setText(VideoDuration.numberComma(contentItem2.price_word2));
            tr_lblPriceWord2.setVisibility(View.VISIBLE);
            lblPriceWord2.setText(VideoDuration.numberComma(contentItem2.price_word));
            totalAdditionalPrice += contentItem2.price_word;
        }else{
            tr_lblPriceWord.setVisibility(View.VISIBLE);
            lblPriceWord.setText(VideoDuration.numberComma(contentItem2.price_word2));
            totalPrice += contentItem2.price_word2;
            tr_lblPriceWord2.setVisibility(View.GONE);
            lblRegDateWord.setText(showDate(contentItem2.reg_date_word));
        }

        // The paid block and its total appear only when the paid parts sum above zero. The
        // purchase buttons and the additional-purchase title appear only when something is left to
        // buy.
        if(totalPrice>0) {
            linearSetPriceDate.setVisibility(View.VISIBLE);
            lblTotalPrice.setText(VideoDuration.numberComma(totalPrice));
        }else{
            linearSetPriceDate.setVisibility(View.GONE);
        }

        linearAdditionalPurchase = (LinearLayout) findViewById(R.id.linearAdditionalPurchase);
        if(totalAdditionalPrice>0){
            linearSetPriceBtn.setVisibility(View.VISIBLE);
            setTitle(getString(R.string.btn_additional_purchase));
        }else{
            linearSetPriceBtn.setVisibility(View.GONE);
            setTitle(getString(R.string.btn_more_detail));
        }

        // Each button passes the part's base price, the same amount listed in the
        // additional-purchase table.
        btnOrigin = (Button) findViewById(R.id.btnOrigin);
        btnOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase(PurchaseOption.Origin,contentItem2.price_origin);
            }
        });

        btnTrans = (Button) findViewById(R.id.btnTrans);
        btnTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase(PurchaseOption.Trans,contentItem2.price_trans);
            }
        });

        btnWord = (Button) findViewById(R.id.btnWord);
        btnWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase(PurchaseOption.Word,contentItem2.price_word);
            }
        });

        btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                finish();
            };
        });
        // Both are assigned last, but before any click handler can run, since clicks are delivered
        // only after onCreate returns. The manager is the shared StaticMembers instance, so
        // category changes made here are seen by every screen using it.
        downContentXmlFileFullPath = CheckFolder.Books+ File.separator+"DownContent.xml";
        xmlOneCategoryManager = StaticMembers.xmlOneCategoryManager;
    }

    // Writes the downloaded body to the given file; returns false on any I/O error.
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileFullPath){
        try {
            File file = new File(fileFullPath);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies the body in 4096-byte chunks until read returns -1, writing only the
                // bytes read in each pass.
                byte[] fileReader = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Both streams are closed in finally. If a close throws, that exception replaces
                // the pending return true and the outer catch returns false.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens a confirmation dialog for one part and, on confirm, sends the purchase. price is the
     * amount sent to the server and added to totalPrice on success. It also picks the dialog
     * title: above zero means a paid purchase, otherwise a free download.
     */
    public void purchase(PurchaseOption purchaseOption, int price){
        curPurchaseOption = purchaseOption;

        final int price_temp = price;
        // The timestamp is taken when the dialog opens, not when the user confirms. It is sent as
        // the purchase time and shown as the new date of the row.
        final String reg_date_time = VideoDuration.getCurrentTimeToDateTimePattern("yyyy-MM-dd HH:mm:ss");
        // A purchase needs an image in imgCoverPicture; without one only a toast is shown.
        if(imgCoverPicture.getDrawable() == null){
            StaticMembers.showToastCenter(context,getString(R.string.no_cover_picture),Toast.LENGTH_SHORT);
            return;
        }

        mdConfirmPurchase = new MakeDialog((Activity) context,R.layout.activity_dialog_confirm_registration_content);
        // These dialog labels shadow the activity fields of the same names. That is why the
        // success callback reaches the activity's labels through AdditionalPurchaseActivity.this.
        final TextView lblPriceSection = (TextView) mdConfirmPurchase.findViewById(R.id.lblPriceSection);
        final TextView lblPriceOrigin = (TextView) mdConfirmPurchase.findViewById(R.id.lblPriceOrigin);
        final TextView lblPriceTrans = (TextView) mdConfirmPurchase.findViewById(R.id.lblPriceTrans);
        final TextView lblPriceWord = (TextView) mdConfirmPurchase.findViewById(R.id.lblPriceWord);
        final TableRow trSection = (TableRow) mdConfirmPurchase.findViewById(R.id.trSection);
        final TableRow trOrigin = (TableRow) mdConfirmPurchase.findViewById(R.id.trOrigin);
        final TableRow trTrans = (TableRow) mdConfirmPurchase.findViewById(R.id.trTrans);
        final TableRow trWord = (TableRow) mdConfirmPurchase.findViewById(R.id.trWord);
        final TableRow trTotalPrice = (TableRow) mdConfirmPurchase.findViewById(R.id.trTotalPrice);

        TextView lblConfirmRegisterContent =(TextView) mdConfirmPurchase.findViewById(R.id.lblConfirmRegisterContent);
        lblConfirmRegisterContent.setText(R.string.confirm_purchase);

        // Every row and the total start hidden, and the switch then shows only the chosen part's
        // row with its base price.
        trSection.setVisibility(View.GONE);
        trOrigin.setVisibility(View.GONE);
        trTrans.setVisibility(View.GONE);
        trWord.setVisibility(View.GONE);
        trTotalPrice.setVisibility(View.GONE);

        switch (curPurchaseOption) {
            case Section:
                trSection.setVisibility(View.VISIBLE);
                lblPriceSection.setText(VideoDuration.numberComma(contentItem2.price_section));
                break;
            case Origin:
                trOrigin.setVisibility(View.VISIBLE);
                lblPriceOrigin.setText(VideoDuration.numberComma(contentItem2.price_origin));
              break;
            case Trans:
                trTrans.setVisibility(View.VISIBLE);
                lblPriceTrans.setText(VideoDuration.numberComma(contentItem2.price_trans));
                break;
            case Word:
                trWord.setVisibility(View.VISIBLE);
                lblPriceWord.setText(VideoDuration.numberComma(contentItem2.price_word));
            break;
        }

        mdConfirmPurchase.setNegativeButton(getString(R.string.m_cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which){
                mdConfirmPurchase.setDismiss();
            }
        });
        mdConfirmPurchase.setPositiveButton(getString(R.string.answer_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which){

                PurchaseOption purchaseOption = curPurchaseOption;
                String buyItem = null;
                int price = price_temp;
                String reg_date_time_t = reg_date_time;
                // Only origin, trans and word map to item names. For any other option buyItem
                // stays null and no request is sent.
                switch (purchaseOption) {
                    case Origin:
                        buyItem = "origin";
                        break;
                    case Trans:
                        buyItem = "trans";
                        break;
                    case Word:
                        buyItem = "word";
                        break;
                }
                if(buyItem != null) {
                    RemoteService service = VideoDuration.createService(RemoteService.class);
                    retrofit2.Call<String> call = service.purchaseEachItem(user_id, provider_id, content_id,  buyItem, price, reg_date_time_t);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(retrofit2.Call<String> call, Response<String> response) {
                            if(response.isSuccessful()){
                                String foo = response.body();
                                try{
                                    // The server replies with a number as text. A value above zero
                                    // means the purchase was recorded, zero or less shows a
                                    // failure alert, and a body that is not a number is dropped
                                    // without a message.
                                    int result = Integer.parseInt(foo);
                                    if(result > 0){
                                        StaticMembers.showToastCenter(context,getString(R.string.payment_one_completed),Toast.LENGTH_SHORT);
                                        // Example: with totalPrice 200 and totalAdditionalPrice
                                        // 700 (origin 500 plus trans 200), buying origin for 500
                                        // gives totalPrice 700 and totalAdditionalPrice 200. The
                                        // buttons stay visible until trans is bought too.
                                        totalPrice += price_temp;
                                        lblTotalPrice.setText(VideoDuration.numberComma(totalPrice));
                                        totalAdditionalPrice -= price_temp;
                                        if(totalAdditionalPrice<=0){
                                            linearSetPriceBtn.setVisibility(View.GONE);
                                        }
                                        // The bought part moves from the additional table to the
                                        // paid one. The paid label takes the text shown in the
                                        // additional row, the date comes from the dialog's
                                        // timestamp, and the second price is set so the item now
                                        // counts as paid.
                                        switch (curPurchaseOption) {
                                            case Section:
                                                break;
                                            case Origin:
                                                tr_lblPriceOrigin.setVisibility(View.VISIBLE);
                                                AdditionalPurchaseActivity.this.lblPriceOrigin.setText(lblPriceOrigin2.getText());
                                                lblRegDateOrigin.setText(showDate(reg_date_time));
                                                contentItem2.price_origin2 = price_temp;
                                                tr_lblPriceOrigin2.setVisibility(View.GONE);
                                                price_origin_temp = contentItem2.price_origin;
                                                break;
                                            case Trans:
                                                tr_lblPriceTrans.setVisibility(View.VISIBLE);
                                                AdditionalPurchaseActivity.this.lblPriceTrans.setText(lblPriceTrans2.getText());
                                                lblRegDateTrans.setText(showDate(reg_date_time));
                                                contentItem2.price_trans2 = price_temp;
                                                tr_lblPriceTrans2.setVisibility(View.GONE);
                                                price_trans_temp = contentItem2.price_trans;
                                                break;
                                            case Word:
                                                tr_lblPriceWord.setVisibility(View.VISIBLE);
                                                AdditionalPurchaseActivity.this.lblPriceWord.setText(lblPriceWord2.getText());
                                                lblRegDateWord.setText(showDate(reg_date_time));
                                                contentItem2.price_word2 = price_temp;
                                                tr_lblPriceWord2.setVisibility(View.GONE);
                                                price_word_temp = contentItem2.price_word;
                                                break;
                                        }
                                    }else{
                                        StaticMembers.alert(context,null, getString(R.string.update_failed),Toast.LENGTH_SHORT);
                                    }

                                }catch (Exception e){
                                }
                            }else{
                                StaticMembers.showToastCenter(context,getString(R.string.update_failed),Toast.LENGTH_SHORT);
                            }
                            // The dialog is dismissed after every response, success or not, and
                            // onFailure does the same after its connection message.
                            mdConfirmPurchase.setDismiss();
                        }

                        @Override
                        public void onFailure(retrofit2.Call<String> call, Throwable t) {
                            String prefix = getString(R.string.no_connect_server);
                            StaticMembers.showToastCenter(context, prefix, Toast.LENGTH_SHORT);
                            mdConfirmPurchase.setDismiss();
                        }
                    });
                }
            }
        });
        if(price>0){
            mdConfirmPurchase.ab.setTitle(getString(R.string.title_check_purchase));
        }else{
            mdConfirmPurchase.ab.setTitle(getString(R.string.title_check_free_download));
        }

        mdConfirmPurchase.showDialog();
    };


    /**
     * Writes each element with the given tag under rootElement to its own file in the content
     * folder, named by the element's FileName attribute. The Transformer serializes the element
     * itself, with its attributes and children. The first exception, including an IOException from
     * the path check, stops the loop and is only printed, so later elements are not written.
     */
    public static void releasef1andf2ToXmlFile(Element rootElement, String categoryFolderPath, String f1Or2Tag){
        try {
            NodeList f1or2NodeList = rootElement.getElementsByTagName(f1Or2Tag);
            int length = f1or2NodeList.getLength();
            for (int i = 0; i < length; i++) {
                Element f1or2Element = (Element) f1or2NodeList.item(i);
                String iFileName = f1or2Element.getAttribute("FileName");

                String f1or2FileFullPath = categoryFolderPath + File.separator + iFileName;
                if (!isInsideFolder(categoryFolderPath, f1or2FileFullPath)) {
                    continue;
                }
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                StreamResult result = new StreamResult(f1or2FileFullPath);
                DOMSource source = new DOMSource(f1or2Element);
                transformer.transform(source, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles the file picker result with request code 2 by loading the picked image into the
     * cover view. Any result code other than RESULT_OK returns before super.onActivityResult is
     * called.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }else {  // Result was a success
            if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
                // Get the Uri of the selected file
                final Uri uri = data.getData();
                String selectedFilePath = null;
                try {
                    // Get the file path from the URI
                    selectedFilePath = FileUtils.getPath(this, uri);
                    if (selectedFilePath != null) {
                        // Glide loads the image asynchronously and shows music_icon_black2 if the
                        // file cannot be loaded.
                        Glide.with(context).load(selectedFilePath).error(R.drawable.music_icon_black2).into(imgCoverPicture);
                    } else {
                        StaticMembers.alert(this, getString(R.string.external_card), getString(R.string.no_path), Toast.LENGTH_SHORT);
                    }
                } catch (Exception ee) {
                }
            }
        }//end of else resultCode == RESULT_OK
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links, and the target must
     * then start with the base plus a separator. The separator stops a sibling with a longer name
     * from matching: base /books/3.17 does not accept /books/3.170/a.xml. The folder itself also
     * fails the check, since it lacks the trailing separator.
     */
    private static boolean isInsideFolder(String folderPath, String fileFullPath) throws IOException {
        String base = new File(folderPath).getCanonicalPath();
        String target = new File(fileFullPath).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Returns the first ten characters in parentheses, which for the "yyyy-MM-dd HH:mm:ss" pattern
     * used in purchase is the date part. A null or empty value gives an empty string. A non-empty
     * value shorter than ten characters makes substring throw StringIndexOutOfBoundsException.
     */
    public String showDate(String inputDateTimeStr){
        if (!VideoDuration.isNullOrEmpty(inputDateTimeStr)) {
            inputDateTimeStr = "(" + inputDateTimeStr.substring(0, 10) + ")";
        }else{
            inputDateTimeStr = "";
        }
        return inputDateTimeStr;
    }
}
