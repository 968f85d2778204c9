/*
 * Binds each category held by the shared XmlOneCategoryManager to a list row, in a layout chosen
 * by StaticMembers.currentApp: Books shows price and purchase state with preview, player and
 * purchase buttons, and any other mode shows the Publisher layout with dates, file count and
 * editor, register, upload and copy buttons. getView inflates a row once, caches its views in a
 * ViewHolder kept as the row's tag, then rebinds text, visibility and listeners on every call.
 * Click handlers start other activities, a remote lookup, a copy into a new category or a
 * confirmed delete.
 */
package com.prirarix.languagefortune.core.books.user.mycurcontentlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovio.ump.tube.skytube.businessobjects.YouTube.POJOs.VideoDuration;
import com.prirarix.languagefortune.core.MainActivity;
import com.prirarix.languagefortune.core.books.user.BooksPlayerActivity;
import com.prirarix.languagefortune.core.R;
import com.prirarix.languagefortune.core.books.provider.NewUploadContentActivity;
import com.prirarix.languagefortune.core.books.provider.uploadMediaFile.UploadMediaFileActivity;
import com.prirarix.languagefortune.core.books.user.download.PurchaseContentActivity;
import com.prirarix.languagefortune.core.books.user.fragmentGroup.MyCurContentListFragment;
import com.prirarix.languagefortune.core.books.user.fragmentGroup.ContentCheckCallback;
import com.prirarix.languagefortune.core.category.Category;
import com.prirarix.languagefortune.core.category.XmlOneCategoryManager;
import com.prirarix.languagefortune.core.commonLib.CheckFolder;
import com.prirarix.languagefortune.core.commonLib.StaticMembers;
import com.prirarix.languagefortune.core.enumGroup.CurrentApp;
import com.prirarix.languagefortune.core.remote.RemoteService;
import com.prirarix.languagefortune.core.remote.item.ContentItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

/**
 * Adapter whose rows come from categoryList. Apart from the constructor, fields are public and
 * some are filled in from outside: listView and myCurContentListFragment must be assigned before
 * the delete or register handlers use them. The fragment is dereferenced without a null check,
 * while listView is optional.
 */
public class MyCurContentListBaseAdapter extends BaseAdapter {

    public LayoutInflater inflater = null;
    /**
     * Set in the constructor to the manager's own categoryList object, so the adapter and the
     * manager start out reading the same list.
     */
    public List<Category> categoryList = null;
    public XmlOneCategoryManager xmlOneCategoryManager;
    /**
     * A single holder slot shared by the whole adapter; getView overwrites it for the row being
     * bound, so it is only meaningful during that call.
     */
    public ViewHolder viewHolder = null;
    public Context mContext = null;
    public Activity activity = null;
    /**
     * Recomputed at the start of each getView pass; setPriceStatus reads it, so that helper relies
     * on getView having run first.
     */
    public String price_none = null;
    public String empty = "";
    public ListView listView;
    public MyCurContentListFragment myCurContentListFragment;

    /**
     * The context is cast to Activity, so passing a non-Activity context throws ClassCastException
     * here. StaticMembers.xmlOneCategoryManager must already be set, because its list is read at
     * once.
     */
    public MyCurContentListBaseAdapter(Context c) {
        mContext = c;
        activity = (Activity) c;
        inflater = LayoutInflater.from(c);
        xmlOneCategoryManager = StaticMembers.xmlOneCategoryManager;
        categoryList = xmlOneCategoryManager.categoryList;
    }

    @Override
    public int getCount() {
        // The row count follows categoryList, so any add or remove on that list must be followed
        // by notifyDataSetChanged before the ListView draws again.
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, not stable ids, so an id changes when rows before it are
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when the ListView has nothing to recycle. The holder then
        // stores lookups only for the mode active at that moment, and the other mode's fields stay
        // null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_my_content_list, null);
            viewHolder = new ViewHolder();
            viewHolder.lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
            viewHolder.lblAuthor2 = (TextView) convertView.findViewById(R.id.lblAuthor2);
            viewHolder.imgDeleteContent = (ImageView) convertView.findViewById(R.id.imgDeleteContent);
            viewHolder.imgCoverPic = (ImageView) convertView.findViewById(R.id.imgCoverPic);
            viewHolder.linearPrice = (LinearLayout) convertView.findViewById(R.id.linearPrice);
            viewHolder.lblCoverPic = (TextView) convertView.findViewById(R.id.lblCoverPic);
            viewHolder.linearContentInfo = (LinearLayout) convertView.findViewById(R.id.linearContentInfo);

            // Both cover views start hidden; the bind step below shows exactly one of them once it
            // knows whether a cover file exists.
            viewHolder.lblCoverPic.setVisibility(View.GONE);
            viewHolder.imgCoverPic.setVisibility(View.GONE);

            // Books rows hide the content-info block and look up the price rows and player
            // buttons. Every other mode hides the price block and looks up the date, count and
            // publisher buttons.
            if (StaticMembers.currentApp == CurrentApp.Books) {
                //Books(User)
                viewHolder.linearContentInfo.setVisibility(View.GONE);

                viewHolder.imgCheckSection = (ImageButton) convertView.findViewById(R.id.imgCheckSection);
                viewHolder.imgCheckOrigin = (ImageButton) convertView.findViewById(R.id.imgCheckOrigin);
                viewHolder.imgCheckTrans = (ImageButton) convertView.findViewById(R.id.imgCheckTrans);
                viewHolder.imgCheckWords = (ImageButton) convertView.findViewById(R.id.imgCheckWords);

                viewHolder.trSection = (View) convertView.findViewById(R.id.trSection);
                viewHolder.trOrigin = (View) convertView.findViewById(R.id.trOrigin);
                viewHolder.trTrans = (View) convertView.findViewById(R.id.trTrans);
                viewHolder.trWord = (View) convertView.findViewById(R.id.trWord);

                viewHolder.lblPriceSection = (TextView) convertView.findViewById(R.id.lblPriceSection);
                viewHolder.lblPriceOrigin = (TextView) convertView.findViewById(R.id.lblPriceOrigin);
                viewHolder.lblPriceTrans = (TextView) convertView.findViewById(R.id.lblPriceTrans);
                viewHolder.lblPriceWord = (TextView) convertView.findViewById(R.id.lblPriceWord);

                viewHolder.btnPlayer = (Button) convertView.findViewById(R.id.btnPlayer);
                viewHolder.btnPreview = (Button) convertView.findViewById(R.id.btnPreview);
                viewHolder.btnPurchase = (Button) convertView.findViewById(R.id.btnPurchase);

            } else {
                //Publisher
                viewHolder.linearPrice.setVisibility(View.GONE);

                viewHolder.lblGeneratedDate = (TextView) convertView.findViewById(R.id.lblGeneratedDate);
                viewHolder.lblTotalFileNo = (TextView) convertView.findViewById(R.id.lblTotalFileNo);
                viewHolder.imgCheckRegisteredDate = (ImageButton) convertView.findViewById(R.id.imgCheckRegisteredDate);
                viewHolder.lblRegisteredDate = (TextView) convertView.findViewById(R.id.lblRegisteredDate);
                viewHolder.trRegisteredDate = (View) convertView.findViewById(R.id.trRegisteredDate);

                viewHolder.btnEditor = (Button) convertView.findViewById(R.id.btnEditor);
                viewHolder.btnRegister = (Button) convertView.findViewById(R.id.btnRegister);
                viewHolder.btnUploadFiles = (Button) convertView.findViewById(R.id.btnUplaodFiles);

                viewHolder.btnTemp = (Button) convertView.findViewById(R.id.btnTemp);
                // The copy button starts invisible and is shown later only for rows that already
                // have a registered time.
                viewHolder.btnTemp.setVisibility(View.INVISIBLE);

                viewHolder.rowUpload = (TableRow) convertView.findViewById(R.id.rowUpload);
            }
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups on
            // later calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners created below can capture it; each listener acts on the
        // category bound at the time it was set, and rebinding a recycled row replaces the
        // listener.
        final Category category = (Category) categoryList.get(position);

        String title = category.categoryName;
        viewHolder.lblTitle.setText(title);

        //Author | Publisher
        String author2 = empty;
        // The publisher part is added only when an author exists. For author "Kim" and publisher
        // "Books Inc", the label reads "Kim  |  Books Inc"; with no author the label stays empty
        // even if a publisher is set.
        if (!VideoDuration.isNullOrEmpty(category.author)) {
            author2 = category.author;
            if (!VideoDuration.isNullOrEmpty(category.publisher)) {
                author2 += "  |  " + category.publisher;
            }
        }

        viewHolder.lblAuthor2.setText(author2);

        // Built from the localized string with a leading ": ", and shown next to any price that is
        // -1.
        price_none = ": " + mContext.getString(R.string.price_none);

        String coverFileName = null;
        File filePic = null;
        Bitmap bitmap = null;
        if (StaticMembers.currentApp == CurrentApp.Books) {

            // Preview rows always show the section check. Origin, translation and word checks are
            // shown only when that part has a price, meaning any value of 0 or more, since -1
            // marks a missing price. Parts without a price get the none label.
            if (category.isPreview) {
                //미리보기
                viewHolder.imgCheckSection.setVisibility(View.VISIBLE);
                viewHolder.lblPriceSection.setText(empty);

                viewHolder.imgCheckOrigin.setVisibility(View.INVISIBLE);
                viewHolder.imgCheckTrans.setVisibility(View.INVISIBLE);
                viewHolder.imgCheckWords.setVisibility(View.INVISIBLE);

                if (category.price_origin > -1) {
                    viewHolder.imgCheckOrigin.setVisibility(View.VISIBLE);
                    viewHolder.lblPriceOrigin.setText(empty);
                } else {
                    viewHolder.lblPriceOrigin.setText(price_none);
                }

                if (category.price_trans > -1) {
                    viewHolder.imgCheckTrans.setVisibility(View.VISIBLE);
                    viewHolder.lblPriceTrans.setText(empty);
                } else {
                    viewHolder.lblPriceTrans.setText(price_none);
                }

                if (category.price_word > -1) {
                    viewHolder.imgCheckWords.setVisibility(View.VISIBLE);
                    viewHolder.lblPriceWord.setText(empty);
                } else {
                    viewHolder.lblPriceWord.setText(price_none);
                }
                // Preview rows swap the player button for the preview button and label the
                // purchase button as a purchase.
                viewHolder.btnPreview.setVisibility(View.VISIBLE);
                viewHolder.btnPlayer.setVisibility(View.GONE);
                viewHolder.btnPurchase.setText(mContext.getString(R.string.btn_purchase_content));

            } else {
                //구매완료

                int remain_section = setPriceStatus(category.price_section, viewHolder.lblPriceSection, category.price_section2);
                // Each setPriceStatus call returns 1 only for a part that has a price but is not
                // yet bought, and the sum runs down the chain. For section price 100 unbought,
                // origin bought, translation priced -1 and word price 50 unbought, the results are
                // 1, 0, 0 and 1, so remain_word is 2.
                int remain_origin = setPriceStatus(category.price_origin, viewHolder.lblPriceOrigin, category.price_origin2) + remain_section;
                int remain_trans = setPriceStatus(category.price_trans, viewHolder.lblPriceTrans, category.price_trans2) + remain_origin;
                int remain_word = setPriceStatus(category.price_word, viewHolder.lblPriceWord, category.price_word2) + remain_trans;
                // Check marks reflect only whether each part was bought, that is, whether its
                // second price field is 0 or more, regardless of whether it has a price.
                itemPaid(category.price_section2, viewHolder.imgCheckSection);
                itemPaid(category.price_origin2, viewHolder.imgCheckOrigin);
                itemPaid(category.price_trans2, viewHolder.imgCheckTrans);
                itemPaid(category.price_word2, viewHolder.imgCheckWords);

                // Both branches show the player and hide preview; they differ only in the purchase
                // button label, which offers more buying while any priced part is still unbought.
                if (remain_word > 0) {
                    //Available buying detail(full purchase pattern)
                    viewHolder.btnPreview.setVisibility(View.GONE);
                    viewHolder.btnPlayer.setVisibility(View.VISIBLE);
                    viewHolder.btnPlayer.setText(mContext.getString(R.string.btn_player));
                    viewHolder.btnPurchase.setText(mContext.getString(R.string.btn_additional_purchase));
                } else {
                    //Standard pattern
                    viewHolder.btnPreview.setVisibility(View.GONE);
                    viewHolder.btnPlayer.setVisibility(View.VISIBLE);
                    viewHolder.btnPlayer.setText(mContext.getString(R.string.btn_player));
                    viewHolder.btnPurchase.setText(mContext.getString(R.string.btn_more_detail));
                }
            }

            // The cover file name joins provider_id and content_id; provider 3 with content 17
            // gives "3.17.cover.png" under CheckFolder.Books. Unlike the Publisher branch, the ids
            // are not checked here.
            coverFileName = category.provider_id + "." + category.content_id + ".cover.png";
            filePic = new File(CheckFolder.Books + File.separator + coverFileName);

            // BitmapFactory.decodeFile runs on the UI thread for every bind, and it can return
            // null for an unreadable file, which leaves the image view showing no bitmap.
            if (filePic.exists()) {
                bitmap = BitmapFactory.decodeFile(filePic.getAbsolutePath());
                viewHolder.imgCoverPic.setImageBitmap(bitmap);
                viewHolder.imgCoverPic.setVisibility(View.VISIBLE);
                viewHolder.lblCoverPic.setVisibility(View.GONE);
            } else {
                viewHolder.imgCoverPic.setVisibility(View.GONE);
                viewHolder.lblCoverPic.setVisibility(View.VISIBLE);
            }

            final ImageView imgCoverPic = viewHolder.imgCoverPic;

            viewHolder.btnPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPlayer(category);
                }
            });

            viewHolder.btnPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPlayer(category);
                }
            });

            // The purchase screen gets the ids of this category and a flag marking that it was
            // opened from this list. Its result comes back to the hosting activity's
            // onActivityResult under request code 8.
            viewHolder.btnPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PurchaseContentActivity.class);
                    intent.putExtra("isFromMyStore", true);
                    intent.putExtra("provider_id", category.provider_id);
                    intent.putExtra("content_id", category.content_id);
                    intent.putExtra("user_id", category.user_id);
                    activity.startActivityForResult(intent, 8);
                }
            });

        } else {
            //Publisher

            //Cover pic
            if (category.provider_id > 0 && category.content_id > 0) {
                coverFileName = category.provider_id + "." + category.content_id + ".cover" + ".png";
                filePic = new File(CheckFolder.Publisher + File.separator + coverFileName);

                if (filePic.exists()) {
                    bitmap = BitmapFactory.decodeFile(filePic.getAbsolutePath());
                    viewHolder.imgCoverPic.setImageBitmap(bitmap);
                    viewHolder.imgCoverPic.setVisibility(View.VISIBLE);
                    viewHolder.lblCoverPic.setVisibility(View.GONE);
                } else {
                    viewHolder.imgCoverPic.setVisibility(View.GONE);
                    viewHolder.lblCoverPic.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.imgCoverPic.setVisibility(View.GONE);
                viewHolder.lblCoverPic.setVisibility(View.VISIBLE);
            }

            String created_time_millis = category.created_time_millis;
            // A non-empty created_time_millis marks a category that was already registered
            // remotely. Such rows get the update label, the copy button and the upload row, while
            // unregistered rows get the register label with those controls hidden.
            if (!VideoDuration.isNullOrEmpty(created_time_millis)) {
                //Update
                viewHolder.btnRegister.setText(R.string.m_update);
                Button btnTemp = viewHolder.btnTemp;
                // The label is a fixed Korean string rather than a resource; this button's handler
                // copies the category.
                btnTemp.setText("복사");
                btnTemp.setVisibility(View.VISIBLE);
                btnTemp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a modal input dialog prefilled with the current name and fully
                        // selected, so typing replaces it. With setCancelable(false), only the two
                        // buttons can close it.
                        View textEntryView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setView(textEntryView);

                        final EditText editText = (EditText) textEntryView.findViewById(R.id.edittext);
                        //Default categoryName
                        editText.setText(category.categoryName);
                        editText.selectAll();

                        builder.setCancelable(false)
                                .setPositiveButton(mContext.getString(R.string.m_confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                String newFolder = editText.getText().toString();
                                                // An empty entry closes the dialog without creating
                                                // anything; otherwise the name is trimmed before it
                                                // is used.
                                                if (newFolder == null || newFolder.isEmpty()) return;
                                                newFolder = newFolder.trim();
                                                editText.setText(newFolder);

                                                // Creates a new category file named from the input,
                                                // then reads it back through findCategory; if that
                                                // lookup returns null, nothing is copied and the
                                                // dialog simply closes.
                                                String newCategoryFileName = xmlOneCategoryManager.makeOneCategoryFile(newFolder);
                                                //새로만든 category file을 읽어들인다.
                                                Category newCategory = xmlOneCategoryManager.findCategory(newCategoryFileName);

                                                if (newCategory != null) {
                                                    //현재 선택한 CATEGORY 자료를 새로 생성한 CATEGORY 폴더에 복사한다.

                                                    String dir = "";
                                                    // The source folder depends on whether the category
                                                    // has remote ids: positive ids give a folder named
                                                    // provider.content, otherwise "fd-" plus its
                                                    // generated time. listFiles returns null when that
                                                    // folder is missing, and the copy stops there.
                                                    if (category.provider_id > 0 && category.content_id > 0) {
                                                        dir = CheckFolder.Publisher + File.separator + category.provider_id + "." + category.content_id;
                                                    } else {
                                                        dir = CheckFolder.Publisher + File.separator + "fd-" + category.generated_time_millis;
                                                    }
                                                    File[] files = new File(dir).listFiles();
                                                    if (files == null) return;

                                                    try {

                                                        // The new category is made the manager's current
                                                        // node before the folder copy and the child-name
                                                        // updates, and all of those steps run only when that
                                                        // call returns true.
                                                        boolean isSuccess = xmlOneCategoryManager.setCurCategoryNode(newCategoryFileName);
                                                        if (isSuccess) {
                                                            // The target folder is named by the new category's
                                                            // generated time, so the copy always lands in an
                                                            // "fd-" folder even when the source used
                                                            // provider.content naming.
                                                            dir = CheckFolder.Publisher + File.separator + "fd-" + newCategory.generated_time_millis;
                                                            CheckFolder.createDir(dir);

                                                            // Only direct entries of the source folder are
                                                            // copied, each to the same name in the target
                                                            // folder.
                                                            for (File file : files) {
                                                                String targetFilePath = dir + "/" + file.getName();
                                                                File targetFile = new File(targetFilePath);
                                                                VideoDuration.copyFile(file, targetFile);
                                                            }


                                                            // Child file names are built from the source
                                                            // category and added to the manager one by one. The
                                                            // XML is then saved and counts refreshed, so the
                                                            // list redraws with the new category's file count.
                                                            category.makeChildFiles(CheckFolder.PublisherCategoryList + File.separator);
                                                            List<String> fileNames = category.childFileNames;

                                                            for (String name : fileNames) {
                                                                xmlOneCategoryManager.addFileNameToChild(name);
                                                            }

                                                            xmlOneCategoryManager.saveAsXml();
                                                            xmlOneCategoryManager.refreshTotalFileCount();

                                                            notifyDataSetChanged();

                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }


                                            }
                                        })
                                .setNegativeButton(mContext.getString(R.string.m_cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }
                });

                //파일추가 버튼
                viewHolder.btnUploadFiles.setVisibility(View.VISIBLE);
                viewHolder.btnUploadFiles.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uploading needs a login. When logged in, the upload screen gets this
                        // category's name and ids and reports back under request code 10;
                        // otherwise the login flow is started with code 7.
                        if (StaticMembers.isLogin) {
                            //미디어 추가 팦업화면을 로딩한다.
                            final Intent intent = new Intent(activity, UploadMediaFileActivity.class);
                            intent.putExtra("curCategoryName", category.categoryName);
                            intent.putExtra("provider_id", category.provider_id);
                            intent.putExtra("content_id", category.content_id);
                            activity.startActivityForResult(intent, 10);
                        } else {
                            VideoDuration.login(activity, 7);
                        }
                    }
                });


                viewHolder.rowUpload.setVisibility(View.VISIBLE);
            } else {
                //Register
                viewHolder.btnRegister.setText(R.string.btn_register);
                // Recycled rows may come from a registered category, so the copy button, upload
                // button and upload row are hidden again here.
                viewHolder.btnTemp.setVisibility(View.INVISIBLE);

                viewHolder.btnUploadFiles.setVisibility(View.GONE);
                viewHolder.rowUpload.setVisibility(View.GONE);
            }

            // The editor button reuses showPlayer, which in Publisher mode opens MainActivity for
            // this category.
            viewHolder.btnEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPlayer(category);
                }
            });


            viewHolder.btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StaticMembers.isLogin) {
                        MyCurContentListFragment fragment = myCurContentListFragment;
                        // For an already registered category, the remote item is fetched by
                        // provider and content id. The fragment's progress indicator is shown
                        // first, and ContentCheckCallback receives the response along with the
                        // fragment and category.
                        if (!VideoDuration.isNullOrEmpty(category.created_time_millis)) {
                            //Update: load the registered item first
                            Call<ContentItem> call = VideoDuration.createService(RemoteService.class)
                                    .getOneItem(category.provider_id, category.content_id);
                            fragment.showProgress(true, fragment.listViewContent);
                            call.enqueue(new ContentCheckCallback(fragment, category));
                        } else {
                            //Register
                            Intent intent = new Intent(fragment.context, NewUploadContentActivity.class);
                            intent.putExtra("curCategoryFileName", category.categoryFileName);
                            intent.putExtra("curCategoryName", category.categoryName);
                            intent.putExtra("provider_id", category.provider_id);
                            intent.putExtra("content_id", category.content_id);
                            intent.putExtra("isFromPublisher", true);
                            fragment.getActivity().startActivityForResult(intent, 13);
                        }
                    } else {
                        VideoDuration.login(activity, 7);
                    }
                }
            });

            String generated_time_millis = category.generated_time_millis;
            // The string is parsed as epoch milliseconds and shown as yyyy-MM-dd in the device
            // time zone; "86400000" gives " : 1970-01-02" under UTC. A non-numeric value makes
            // Long.valueOf throw NumberFormatException and stops the bind.
            if (!VideoDuration.isNullOrEmpty(generated_time_millis)) {
                long generated_time_millis_long = Long.valueOf(generated_time_millis);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(generated_time_millis_long);

                String strToday = dateFormat.format(calendar.getTime());

                viewHolder.lblGeneratedDate.setText(" : " + strToday);
            } else {
                viewHolder.lblGeneratedDate.setText(" : ");
            }

            // fileCount is shown as is and also decides below whether registering is offered.
            int totalCount = category.fileCount;
            String totalFileCount = String.valueOf(totalCount);
            viewHolder.lblTotalFileNo.setText(" : " + totalFileCount);

            if (!VideoDuration.isNullOrEmpty(created_time_millis)) {
                long created_time_millis_long = Long.valueOf(created_time_millis);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(created_time_millis_long);

                String strToday = dateFormat.format(calendar.getTime());

                viewHolder.lblRegisteredDate.setText(" : " + strToday);
            } else {
                // Without a registered time, the registered-date check is hidden and only the
                // separator is shown.
                viewHolder.imgCheckRegisteredDate.setVisibility(View.INVISIBLE);
                viewHolder.lblRegisteredDate.setText(" : ");
            }


            // Registering or updating is offered only when the category holds at least one file;
            // INVISIBLE keeps the button's space in the row.
            if (totalCount > 0) {
                viewHolder.btnRegister.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btnRegister.setVisibility(View.INVISIBLE);
            }

        }  //end of else


        // Delete is wired in both modes. It first shows a confirmation popup, and the inner
        // listener runs the deletion only when the popup calls it.
        viewHolder.imgDeleteContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //삭제하기전에 디렉토리안의 모든 파일삭제
                        String folderName = category.provider_id + "." + category.content_id;

                        //DefaultHome path
                        File dir = new File(CheckFolder.DefaultHome + File.separator + folderName);
                        // Only files directly inside the folder are removed; File.delete fails on
                        // a non-empty directory, so dir.delete succeeds only if no subfolders
                        // remain.
                        if (dir.exists() && dir.isDirectory()) {
                            String[] children = dir.list();
                            if (children != null) {
                                for (int i = 0; i < children.length; i++) {
                                    new File(dir, children[i]).delete();
                                }
                            }
                            dir.delete();
                        }

                        //MediaFiles path
                        dir = new File(CheckFolder.MediaFiles + File.separator + folderName);
                        if (dir.exists() && dir.isDirectory()) {
                            String[] children = dir.list();
                            if (children != null) {
                                for (int i = 0; i < children.length; i++) {
                                    new File(dir, children[i]).delete();
                                }
                            }
                            dir.delete();
                        }

                        //categoryListDirPath path
                        File file = new File(xmlOneCategoryManager.categoryListDirPath + category.categoryFileName);

                        if (file.exists()) {
                            file.delete();
                        }

                        //Actually delete
                        xmlOneCategoryManager.categoryList.remove(category);

                        //Refresh list view
                        categoryList.remove(category);
                        notifyDataSetChanged();

                        //uncheck item
                        if (listView != null) {
                            // clearChoices drops any checked state so a remaining row does not
                            // inherit the deleted row's selection.
                            listView.clearChoices();
                            listView.requestLayout();
                        }

                        String toastMessage = mContext.getString(R.string.result_deleted);
                        StaticMembers.showToastCenter(mContext, toastMessage, Toast.LENGTH_SHORT);

                        // Once the last row is gone, the fragment switches to its no-data view;
                        // this needs myCurContentListFragment to be set.
                        if (categoryList.size() == 0) {
                            myCurContentListFragment.showNoData();
                        }
                    }
                };

                String confirmMessage = mContext.getString(R.string.t_confirm_delete);
                // The confirm text is formatted with the row title, and preview rows get a
                // bracketed preview tag on its own line above it.
                String message = String.format(mContext.getString(R.string.confirm_delete_content), title);

                if (category.isPreview) {
                    message = "[" + mContext.getString(R.string.btn_preview) + "]" + "\n" + message;
                }

                VideoDuration.showCommonPopup2((Activity) mContext, confirmMessage, message, true, listener);
            }
        });


        return convertView;
    }


    /**
     * Returns 1 only when the part is priced (0 or more) and not yet bought (purchased is -1);
     * bought parts and unpriced parts return 0. The label is cleared in every case except when the
     * part has no price and was not bought, where it shows price_none.
     */
    public int setPriceStatus(int price, TextView lblPrice, int purchased) {
        int isRemained = 0;
        if (purchased > -1) {
            lblPrice.setText("");
        } else {
            if (price > -1) {
                lblPrice.setText("");
                isRemained = 1;
            } else {
                lblPrice.setText(price_none);
            }
        }
        return isRemained;
    }

    /**
     * Shows the check for any value of 0 or more and hides it, keeping its space, for -1 or below.
     * It returns 1 or 0 to match.
     */
    public int itemPaid(int value, ImageButton imgButton) {
        int paid = 0;
        if (value > -1) {
            imgButton.setVisibility(View.VISIBLE);
            paid = 1;

        } else {
            imgButton.setVisibility(View.INVISIBLE);
        }
        return paid;
    }


    /**
     * Opens the viewer for the current mode. Books starts BooksPlayerActivity with preview and
     * file-count extras and expects no result. Publisher starts MainActivity for a result under
     * code 12. Any other mode starts nothing.
     */
    public void showPlayer(Category category) {

        String extra_categoryFileName = category.categoryFileName;
        String extra_categoryName = category.categoryName;
        Intent intent = null;

        if (StaticMembers.currentApp == CurrentApp.Books) {
            intent = new Intent(mContext, BooksPlayerActivity.class);
            intent.putExtra("curCategoryFileName", extra_categoryFileName);
            intent.putExtra("curCategoryName", extra_categoryName);

            intent.putExtra("isFirstLoadOnPreview", category.isPreview);
            intent.putExtra("total_file_cnt", category.total_file_cnt);
            intent.putExtra("preview_file_cnt", category.preview_file_cnt);

            mContext.startActivity(intent);

        }  else if (StaticMembers.currentApp == CurrentApp.Publisher) {
            intent = new Intent(mContext, MainActivity.class);

            intent.putExtra("curCategoryFileName", extra_categoryFileName);
            intent.putExtra("curCategoryName", extra_categoryName);

            intent.putExtra("provider_id", category.provider_id);
            intent.putExtra("content_id", category.content_id);
            intent.putExtra("isFromPublisher", true);

            // Publisher is recorded as the origin and Detail as the target in StaticMembers before
            // the activity starts.
            StaticMembers.currentApp_origin = CurrentApp.Publisher;
            StaticMembers.currentApp_target = CurrentApp.Detail;

            activity.startActivityForResult(intent, 12);
        }
    }

    /**
     * Caches one row's child views. Which fields are filled depends on the mode at inflation time:
     * the Book group for Books, the Publisher group otherwise, and the shared fields in both.
     */
    public class ViewHolder {
        public TextView lblTitle;
        public TextView lblAuthor2;
        public ImageView imgDeleteContent;
        public ImageView imgCoverPic;
        public TextView lblCoverPic;
        public LinearLayout linearPrice;
        public LinearLayout linearContentInfo;

        //Book
        public View trSection;
        public View trOrigin;
        public View trTrans;
        public View trWord;

        public ImageButton imgCheckSection;
        public ImageButton imgCheckOrigin;
        public ImageButton imgCheckTrans;
        public ImageButton imgCheckWords;

        public TextView lblPriceSection;
        public TextView lblPriceOrigin;
        public TextView lblPriceTrans;
        public TextView lblPriceWord;

        public Button btnPlayer;
        public Button btnPurchase;
        public Button btnPreview;

        //Publisher
        public TableRow rowUpload;

        /**
         * Publisher-only fields stay null in holders created while the Books mode was active.
         */
        public TextView lblTotalFileNo;

        public TextView lblGeneratedDate;
        public ImageButton imgCheckRegisteredDate;
        public TextView lblRegisteredDate;
        public View trRegisteredDate;

        public Button btnEditor;
        public Button btnRegister;
        public Button btnUploadFiles;
        public Button btnTemp;
    }
}
