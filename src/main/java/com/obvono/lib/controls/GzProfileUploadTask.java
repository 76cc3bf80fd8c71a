/*
 * Uploads a profile image in one multipart POST on a background thread. It coordinates through
 * static fields of GzEditProfile: uploadEnabled and uploading decide whether a run starts,
 * uploadArgs carries the params, and profileImageId receives the server's reply. The body has two
 * parts, the imgKey field and the image file, each framed by boundary with twoHyphens and lineEnd.
 * A failed attempt is repeated once when retryEnabled is set.
 */
package com.obvono.lib.controls;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// posts the profile image and its key to the upload server; params: image path, image key, action
public class GzProfileUploadTask extends AsyncTask<String, Void, Void> {

	@Override
	protected Void doInBackground(String... params){
		// No run starts while uploads are disabled or while another run has uploading set.
		if(!GzEditProfile.uploadEnabled || GzEditProfile.uploading){
			return null;
		}
		GzEditProfile.uploading = true;
		// upload reads its arguments from this shared field, not from params.
		GzEditProfile.uploadArgs = params;
		// At most two attempts are made: the second runs only if the first caught an IOException
		// and retryEnabled is true, and its outcome is not checked.
		if(!upload() && GzEditProfile.retryEnabled){
			upload();
		}
		// Cleared after the attempts, so the next task may upload.
		GzEditProfile.uploading = false;
		return null;
	}

	// one multipart/form-data post of uploadArgs; the server's answer goes to profileImageId
	private boolean upload(){
		String path = GzEditProfile.uploadArgs[0];
		String imgKey = GzEditProfile.uploadArgs[1];
		String action = GzEditProfile.uploadArgs[2];
		String lineEnd = GzEditProfile.lineEnd;
		String twoHyphens = GzEditProfile.twoHyphens;
		String boundary = GzEditProfile.boundary;
		try {
			GzEditProfile.imageStream = new FileInputStream(path);
			URL url = new URL("http://"+GzEditProfile.uploadHost+"/"+action);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			// Text part: boundary line, header, blank line, then the key value.
			dos.writeBytes(twoHyphens+boundary+lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"imgKey\""+lineEnd);
			dos.writeBytes(lineEnd);
			dos.writeBytes(imgKey+lineEnd);

			dos.writeBytes(twoHyphens+boundary+lineEnd);
			// File part: the filename sent is only the last segment of path.
			dos.writeBytes("Content-Disposition: form-data; name=\"image\"; filename=\""
					+new File(path).getName()+"\""+lineEnd);
			dos.writeBytes(lineEnd);
			byte[] buffer = new byte[1024];
			int read;
			// Copies the file in 1024-byte chunks until read returns -1 at end of stream.
			while((read = GzEditProfile.imageStream.read(buffer)) > 0){
				dos.write(buffer, 0, read);
			}
			dos.writeBytes(lineEnd);
			// A boundary followed by twoHyphens closes the multipart body.
			dos.writeBytes(twoHyphens+boundary+twoHyphens+lineEnd);
			GzEditProfile.imageStream.close();
			dos.flush();
			dos.close();

			// Reading the response completes the request; for an HTTP error status,
			// HttpURLConnection throws an IOException here.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			while((read = in.read(buffer)) > 0){
				answer.write(buffer, 0, read);
			}
			in.close();
			// The whole reply body, decoded with the platform charset, becomes the profile image
			// id.
			GzEditProfile.profileImageId = answer.toString();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
