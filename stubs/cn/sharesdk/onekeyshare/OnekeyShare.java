// Stand-in for the ShareSDK social-share service's one-key share: it opens Android's own share
// sheet with the title, the text and url, and the picture.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class OnekeyShare {
	
	private String m_title;
	private String m_text;
	private String m_imagePath;
	private String m_url;
	
	// The share sheet has no field for the SSO switch, title url, comment, site or site url: they
	// are taken and not used.
	public void disableSSOWhenAuthorize() {
	}
	
	public void setTitleUrl(String titleUrl) {
	}
	
	public void setComment(String comment) {
	}
	
	public void setSite(String site) {
	}
	
	public void setSiteUrl(String siteUrl) {
	}
	
	public void setTitle(String title) {
		m_title = title;
	}
	
	public void setText(String text) {
		m_text = text;
	}
	
	public void setImagePath(String imagePath) {
		m_imagePath = imagePath;
	}
	
	public void setUrl(String url) {
		m_url = url;
	}
	
	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/*");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(m_imagePath)));
		send.putExtra(Intent.EXTRA_SUBJECT, m_title);
		send.putExtra(Intent.EXTRA_TEXT, m_text + " " + m_url);
		context.startActivity(Intent.createChooser(send, m_title));
	}
}
