/*
 * Shows one notification in full. onCreate rebuilds a NotificationBO from the JSON string passed
 * under NOTIFICATION, then fills the toolbar title, date, link, description web view, header image
 * and an optional document card from it. The header either collapses the app bar or loads the
 * photo and opens it full screen on tap. The document's download row runs download, which copies
 * the file off the main thread with downloadPdf and then passes the same name to showPdf to open
 * it. downloadPdf and showPdf must therefore build the same Downloads path.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.FullImageViewActivity;
import com.fenvidor.android.apps.clubapp.model.NotificationBO;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class Notification extends AppCompatActivity
{

    /**
     * Intent extra key under which the caller puts the notification as JSON; NotificationRVAdapter
     * writes it and onCreate reads it.
     */
    public static final String NOTIFICATION = "notification";
    /**
     * Set in onCreate and read by every later method and click handler, so none of them can run
     * before onCreate has parsed it.
     */
    private NotificationBO notify;
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    private AppBarLayout appbar;
    File myInternalFile;
    private String filepath="klonrrapp";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_detail);
        Intent intent = getIntent();
        // Gson rebuilds the object from the JSON string; the extra must be present and valid,
        // since the lines below call getters on the result directly.
        notify = new Gson().fromJson(intent.getStringExtra(NOTIFICATION), NotificationBO.class);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        Log.d("title",notify.getTitle());
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(notify.getTitle());

        adHandler.shuffleAdvertisement();

        loadNotificationImage();

        CardView documentCard=(CardView)findViewById(R.id.documentCard);
        TextView pdfTitle=(TextView)findViewById(R.id.pdf_title);
        LinearLayout documentLayout=(LinearLayout)findViewById(R.id.documentLinearLayout);
        LinearLayout pdfDownload=(LinearLayout)findViewById(R.id.pdf_download);
        LinearLayout pdfView=(LinearLayout)findViewById(R.id.pdf_view);

        TextView txtDate = ((TextView) findViewById(R.id.notification_date));
        txtDate.setText(notify.getDate());
        TextView txtEmail = (TextView)findViewById(R.id.email);
        // Shows live_url underlined through HTML markup, and the click handler below opens the
        // same address with ACTION_VIEW.
        txtEmail.setText(Html.fromHtml("<u>"+notify.getLive_url()+"</u>"));
        txtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(notify.getLive_url()));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        // The document card appears only when live_pdf holds a name; null and the empty string
        // both hide it.
        if(notify.getLive_pdf()==null || notify.getLive_pdf().equals(""))
        {
            documentCard.setVisibility(View.GONE);
            documentLayout.setVisibility(View.GONE);
        }
        else
        {
            documentCard.setVisibility(View.VISIBLE);
            documentLayout.setVisibility(View.VISIBLE);
            pdfTitle.setText(notify.getLive_pdf());

            pdfView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Opens the file through the Google Docs viewer by passing its full backend
                    // address (base URL, then /pdf/, then the name) as the url parameter, so no
                    // local copy is needed.
                    i.setDataAndType(Uri.parse("http://docs.google.com/viewer?url="+ ClubAppApplication.getInstance().getBackendImageUrl()+"/pdf/" + notify.getLive_pdf()),"text/html");
                    startActivity(i);
                }
            });

            pdfDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same backend address as the view handler; download saves the file and then
                    // opens it locally.
                    String url = ClubAppApplication.getInstance().getBackendImageUrl()+"/pdf/" + notify.getLive_pdf();
                    download(url,notify.getLive_pdf());
                }
            });
        }

        WebView mWebView = (WebView)findViewById(R.id.notification_desc);
        // The description is rendered as an HTML body, with UTF-8 declared in the MIME type.
        mWebView.loadData(notify.getDescription(), "text/html; charset=UTF-8", null);



    }

    private void loadNotificationImage() {
        ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
        // Whether a header picture is shown depends on getImage, which must not be null, while the
        // picture loaded below comes from getLive_photo.
        if(notify.getImage().isEmpty())
        {
            appbar.setExpanded(false);
            backdrop.setVisibility(View.GONE);
            //for getting the height of the toolbar
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);

            // Resolves the theme's action bar height attribute to its dimension resource and then
            // to pixels; the app bar is set to that plus 100 pixels, so a 168 pixel action bar
            // gives a 268 pixel bar.
            int height = getResources().getDimensionPixelSize(typedValue.resourceId);
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
            params.height = (height + 100); //height is ready
            appbar.setLayoutParams(params);
            appbar.requestLayout();
        }
        else
        {
            appbar.setExpanded(true);
            backdrop.setVisibility(View.VISIBLE);
            // The not-available drawable serves as both the loading placeholder and the error
            // image, so the backdrop is never left blank.
            Glide.with(getApplicationContext()).
                    load(notify.getLive_photo())
                    .error(R.drawable.img_not_available)
                    .placeholder(R.drawable.img_not_available)
                    .into(backdrop);

            backdrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FullImageViewActivity receives a one-item list and start position 0, so it
                    // opens on this photo alone.
                    ArrayList<String> pics = new ArrayList<>();
                    pics.add(notify.getLive_photo());
                    Intent i=new Intent(Notification.this,FullImageViewActivity.class);
                    i.putExtra("position",0);
                    i.putStringArrayListExtra("pics",pics);
                    startActivity(i);
                }
            });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Finishes on the toolbar's up arrow; the call still falls through to the superclass.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the copy in an AsyncTask. onPreExecute shows a modal progress dialog, doInBackground
     * calls downloadPdf with url, and onPostExecute dismisses the dialog and either reports
     * failure or opens the saved file. fileName goes to both downloadPdf and showPdf so that they
     * resolve the same file.
     */
    private void download(String url,final String fileName)
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Downloading..");
        dialog.setTitle("Please Wait..");
        // Touches outside the dialog don't dismiss it, so it stays up until onPostExecute.
        dialog.setCanceledOnTouchOutside(false);

        new AsyncTask<String, Void, String>() {
            @Override
            protected void
            onPreExecute() {
                super.onPreExecute();
                dialog.show();
                Toast.makeText(Notification.this,"Downloading...", Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(String... param) {
                Log.d("res","res");
                try {

                    return downloadPdf(param[0], fileName);
                } catch (Exception e) {
                    // Any exception from downloadPdf is logged and turned into a null result,
                    // which onPostExecute reports as a failed download.
                    Log.d("error", String.valueOf(e));
                }
                return null;
            }

            /**
             * result is the file name, or null when the download failed.
             */
            @Override
            protected void onPostExecute(String result) {

                dialog.dismiss();
                if (result == null) {
                    Toast.makeText(Notification.this,"Download failed", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(Notification.this,"Download Complete...", Toast.LENGTH_LONG).show();
                showPdf(fileName);

            }
        }.execute(url);
    }

    private void showPdf(String fileName)
    {
        // Must match the path downloadPdf writes: the public Downloads directory plus the name
        // with .pdf appended. A live_pdf of rules ends up as rules.pdf, and a name already ending
        // in .pdf gets a second extension.
        File pdfFileName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +"/"+ fileName + ".pdf");

        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");

        packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // The authority must match a FileProvider declared for this package whose paths include
        // the Downloads directory, or getUriForFile throws IllegalArgumentException.
        Intent target = new Intent();
        target.setAction(Intent.ACTION_VIEW);
        // A content URI from the app's FileProvider, with read access granted to the viewer: a
        // file URI is refused from Android 7.
        target.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdfFileName),"application/pdf");
        // NEW_TASK lets the viewer start in its own task, and GRANT_READ_URI_PERMISSION lets it
        // read the content URI.
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(target);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app to open the PDF", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches fileUrl and streams it into the public Downloads directory as fileName plus .pdf.
     * Returns fileName on success, or null on any I/O failure or out-of-memory error.
     */
    private String  downloadPdf(String fileUrl, String fileName)
    {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(filepath, Context.MODE_APPEND);
         myInternalFile = new File(directory, fileName + ".pdf");

        try
        {
            URL url = new URL(fileUrl);
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            conection.getContentLength();

            // input stream to read file - with 8k buffer, and output stream to write file; both
            // are closed however the copy ends
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                 OutputStream output = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +"/"+ fileName + ".pdf")) {
                Log.d("FileDir",Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +"/"+ fileName + ".pdf");

                byte data[] = new byte[1024];

                int count;

                // read fills up to 1024 bytes and returns how many it read, or -1 at end of
                // stream. Writing only count bytes keeps a short final read from copying stale
                // buffer contents; a 2500 byte file is written as 1024, 1024 and 452.
                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
            }
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            // No file, or only part of one: the caller reports the failure.
            return null;
        }

        // Reached only after the whole stream has been copied and both streams have closed.
        return fileName;
    }

}
