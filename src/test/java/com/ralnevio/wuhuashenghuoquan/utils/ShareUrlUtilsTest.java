package com.ralnevio.wuhuashenghuoquan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShareUrlUtilsTest {

	// the share code is the 16-character MD5 (middle of the 32-character one) of the user id
	@Test
	public void shareUrlCarriesThe16CharacterMd5OfTheUser() {
		assertEquals("http://share-host.example/wweb_8/news.php?accid=78&id=5&scode=a0b923820dcc509a",
				ShareUrlUtils.getNewsDeatilsShareUlr("5", "1"));
		assertEquals("http://share-host.example/wweb_8/news.php?accid=78&id=5",
				ShareUrlUtils.getNewsDeatilsShareUlr("5", " "));
	}
}
