/*
 * Declares the callback contracts through which the reader's menus hand user actions back to the
 * host. MenuCommonListener holds the shared actions: bookmark toggle, back and PPT play.
 * NormalMenuListener adds the platform-document actions: collect, share, cache, download,
 * read-mode and day/night switches, and progress dragging. ImportMenuListener adds email sending
 * for local documents. The two bookmark/catalog interfaces are parallel; the second adds a
 * callback for selecting a catalog item. BDReaderMenuManager holds only one listener, taken from
 * ReaderController, and picks the matching extension at runtime with instanceof checks before
 * calling type-specific methods.
 */
package com.baidu.wenku.bdreader.menu.listener;

import android.content.Context;

import com.baidu.bdlayout.layout.entity.WKBookmark;
import com.baidu.wenku.base.model.BookMark;
import com.baidu.wenku.bdreader.catalog.model.CatalogItem;

import java.util.List;

/**
 * 阅读器停靠菜单接口
 * 
 */
public class BDReaderMenuInterface {

	// 阅读器菜单上下文
	public interface MenuCommonListener {
		/**
		 * 响应加入书签事件
		 * 
		 * @param isAdd
		 *            增加 / 删除书签
		 * @return 是否添加/删除书签成功
		 */
		public boolean onOperateBookmarkClick(boolean isAdd);

		/**
		 * 点击FinishActivity
		 * 
		 */
		public void onBackClick();

		/**
		 * BDReaderMenuManager.goPlayPpt reaches this only when a reader view exists and the
		 * more-menu panel is closed; a tap made while the panel is open only closes the panel.
		 */
		public void pptPlay();
	}

	// 平台菜单上下文
	public interface NormalMenuListener extends MenuCommonListener {
		/**
		 * 点击收藏
		 * 
		 * @param isCollected
		 */
		public void onHeaderCollectClick(boolean isCollected);

		/**
		 * 白天黑夜模式切换事件
		 * 
		 * @param isNight
		 */
		public void onDayNightChange(boolean isNight);

		/**
		 * 阅读模式切换事件
		 * 
		 * @param readMode
		 */
		public void onReadModeChange(int readMode, Context context);

		/**
		 * 转存文库/传网盘
		 * 
		 * @param isWangpan
		 */
		public void onAddToMyWenku(boolean isWangpan, Context context);

		/**
		 * 百度文库源文档分享
		 * 
		 */
		public void onShareSourceDocClick(Context context);

		/**
		 * 文档顶部分享按钮点击事件
		 * 
		 */
		public void onShareClick(Context context);

		/**
		 * 文档菜单缓存按钮点击事件
		 * 
		 */
		public void onCacheClick(Context context);

		/**
		 * 文库原始文档下载按钮点击
		 * 
		 */
		public void onDownloadSourceDocClick(Context context);

		/**
		 * 进度条滑动更新页码事件
		 * 
		 * @param current
		 *            当前页
		 */
		public void onProgressChanging(int current);
	}

	// 本地文档菜单上下文
	public interface ImportMenuListener extends MenuCommonListener {
		/**
		 * Reached only through BDReaderMenuManager.toSendEmail after an instanceof
		 * ImportMenuListener check, so a listener that implements only NormalMenuListener never
		 * receives it.
		 */
		public void onSendEmailClick(Context context);
	}

	// 书签、目录抽象接口
	public interface IBookMarkCatalogListener {
		/** 更新书签列表 */
		public List<BookMark> updateBookMark();

		/** 删除书签 */
		public void onBookmarkDelete(BookMark bookmark);

		/** 点击书签 */
		public void onBookPositionSelected(BookMark bookmark);

		/** 检查是否需要添加书签 */
		public boolean onCheckBookmark(WKBookmark oldBookmark,
									   WKBookmark newBookmark);

		/** 删除所有书签 */
		public void onAllBookmarkDelete();

		/** 目录 */
		public List<CatalogItem> updateCatalog();

	}

	// 书签、目录接口
	public interface OnBookMarkCatalogListener {
		/** 更新书签列表 */
		public List<BookMark> updateBookMark();

		/** 删除书签 */
		public void onBookmarkDelete(BookMark bookmark);

		/** 点击书签 */
		public void onBookPositionSelected(BookMark bookmark);

		/** 删除所有书签 */
		public void onAllBookmarkDelete();

		/** 目录 */
		public List<CatalogItem> updateCatalog();

		/** 点击目录 */
		public void onCatalogPositionSelected(CatalogItem btn);

		/** 检查是否需要添加书签 */
		public boolean onCheckBookmark(WKBookmark oldBookmark,
									   WKBookmark newBookmark);
	}

}
