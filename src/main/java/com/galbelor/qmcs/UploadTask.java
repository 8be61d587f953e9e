/*
 * Builds a multipart POST carrying udid, a type field, the game version, a data id and an image
 * file, sends it with Apache HttpClient, and turns the reply into a 0 or 1 result for the
 * activity. upload() blocks on the network and Android refuses network calls on the main thread,
 * so run() has to be given to a background thread. A 200 reply is judged only by the text that the
 * activity's extractBetween finds between its dataStart and dataEnd markers.
 */
package com.galbelor.qmcs;

import android.os.Message;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Runnable that posts one multipart upload and hands the result to the activity's uploadHandler as
 * Message.what.
 */
class UploadTask
  implements Runnable
{
  private String uploadUrl;
  final GameActivity activity;
  private String dataId;
  private String imagePath;
  /**
   * Starts at 1, so a failure before any status arrives reports failure; it then holds the HTTP
   * status until the body check replaces it with 0 or 1.
   */
  private int responseCode;
  private String type;
  private String udid;

  public UploadTask(GameActivity gameActivity, String udid, String type, String dataId, String imagePath, String uploadUrl)
  {
    this.activity = gameActivity;
    this.responseCode = 1;
    this.uploadUrl = uploadUrl;
    this.udid = udid;
    this.imagePath = imagePath;
    this.type = type;
    this.dataId = dataId;
  }

  public int upload(String udid, String type, String dataId, String imagePath, String url)
  {
    List params = new ArrayList();
    params.add(new BasicNameValuePair("udid", udid));
    // shopMode picks the field name for the same type value: shopimgtype in shop mode, usex
    // otherwise.
    if (GameConfig.shopMode)
      params.add(new BasicNameValuePair("shopimgtype", type));
    else
      params.add(new BasicNameValuePair("usex", type));
    params.add(new BasicNameValuePair("gver", this.activity.gameVersion));
    params.add(new BasicNameValuePair("dataid", dataId));
    params.add(new BasicNameValuePair("image", imagePath));
    GameActivity.log("------开始调用HTTP，上传数据啦-------");
    HttpClient client = new DefaultHttpClient();
    BasicHttpContext context = new BasicHttpContext();
    GameActivity.log(url);
    HttpPost post = new HttpPost(url);
    try
    {
      MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
      // The "image" entry, matched without regard to case, is sent as the contents of the file at
      // that path; every other entry goes as UTF-8 text, in list order.
      for (int i = 0; i < params.size(); i++)
        if (((NameValuePair)params.get(i)).getName().equalsIgnoreCase("image"))
        {
          GameActivity.log("post - if");
          entity.addPart(((NameValuePair)params.get(i)).getName(), new FileBody(new File(((NameValuePair)params.get(i)).getValue())));
        }
        else
        {
          GameActivity.log("post - else");
          GameActivity.log("输出数据的值" + ((NameValuePair)params.get(i)).getName());
          entity.addPart(((NameValuePair)params.get(i)).getName(), new StringBody(((NameValuePair)params.get(i)).getValue(), Charset.forName("UTF-8")));
        }
      GameActivity.log("post - done" + entity);
      post.setEntity(entity);
      // Blocks until the server answers; a fresh client and context are built for every call.
      HttpResponse response = client.execute(post, context);
      this.responseCode = response.getStatusLine().getStatusCode();
      GameActivity.log("responsecode::::::" + this.responseCode);
      if (this.responseCode == 200)
      {
        String body = EntityUtils.toString(response.getEntity());
        GameActivity.log(body);
        // The body is cut between dataStart and dataEnd and split on commas. Only fields
        // starting "8,1,1" give 0; "8,1,1,x" logs x. A reply with fewer fields throws and ends in
        // the catch.
        String[] fields = this.activity.extractBetween(body, this.activity.dataStart, this.activity.dataEnd).split(",");
        if (!fields[0].equals("8"))
        {
          this.responseCode = 1;
        }
        else if ((fields[1].equals("1")) && (fields[2].equals("1")))
        {
          this.responseCode = 0;
          GameActivity.log(fields[3]);
        }
        else
        {
          this.responseCode = 1;
        }
      }
    }
    catch (Exception exception)
    {
      GameActivity.log("上传出错啦！");
      exception.printStackTrace();
      // Returns whatever responseCode held when the error hit: 1 before a status was read, or the
      // status itself, such as 200 when the body had too few fields; run() turns any nonzero value
      // into 1.
      return this.responseCode;
    }
    return this.responseCode;
  }

  @Override
  public void run()
  {
    // The handler receives 0 (accepted) or 1 (anything else: rejected, no answer, not 200) in message.what.
    int result = upload(this.udid, this.type, this.dataId, this.imagePath, this.uploadUrl);
    GameActivity.log("在run()方法中打印服务器端返回的数据" + this.activity.uploadHandler);
    // obtainMessage ties the message to uploadHandler, so sendMessage delivers the result on that
    // handler's thread.
    Message message = this.activity.uploadHandler.obtainMessage();
    message.what = result == 0 ? 0 : 1;
    this.activity.uploadHandler.sendMessage(message);
  }
}
