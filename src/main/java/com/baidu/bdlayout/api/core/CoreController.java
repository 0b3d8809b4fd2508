/*
 * Owns the current layout manager and a static thread pool for layout tasks. initLayoutCore builds
 * the manager, and the forwarding methods act only when that manager is a LayoutManager; otherwise
 * they return null or do nothing. destoryLayoutManager detaches handlers and drops the manager.
 * The pool is static, so it is shared by all controllers and is untouched by destroy.
 */
package com.baidu.bdlayout.api.core;

import android.content.Context;

import com.baidu.bdlayout.layout.manager.BaseLayoutManager;
import com.baidu.bdlayout.layout.manager.LayoutManager;
import com.baidu.bdlayout.layout.xreadermanager.XReaderLayoutManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CoreController {

	public BaseLayoutManager mLayoutManager = null;

	/*******************
	 * 排版线程池相关配置
	 ******************/
	static private ExecutorService gLayoutDrawThreadPoolExecutor = null;

	/**
	 * Builds the pool on the first task. Exceptions from execute are printed and not passed back
	 * to the caller.
	 */
	static public void executeLayoutTask(Runnable newTask) {
		ensureLayoutThreadPoolExecutor();
		try {
			gLayoutDrawThreadPoolExecutor.execute(newTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Because the LinkedBlockingQueue is unbounded it never fills, so the pool never grows past
	 * its core size of 1. Tasks therefore run one at a time in submission order, and the 20-second
	 * idle timeout and DiscardPolicy come into play only if that limit is reached.
	 */
	static private void ensureLayoutThreadPoolExecutor() {
		if (gLayoutDrawThreadPoolExecutor == null) {
			gLayoutDrawThreadPoolExecutor = new ThreadPoolExecutor(1, 30, 20,
					TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
					Executors.defaultThreadFactory(),
					new ThreadPoolExecutor.DiscardPolicy());
		}
	}

	// ----------------------------------------------------------------------------------------//
	// -----------------------------------排版内核的初始化和销毁等操作-------------------------------------//
	// ----------------------------------------------------------------------------------------//
	/**
	 * 初始化内核排版工作
	 * 
	 * @param applicationContext
	 *            上下文
	 * @param onLoadCacheDir
	 *            缓存文件目录绝对路径
	 * @param xReader
	 *            为 true 时使用 XReader 排版管理器
	 */
	public void initLayoutCore(Context applicationContext, String onLoadCacheDir, int fileType,
			int layoutType, int layoutState ,String originDocType, boolean xReader) {
		// Each call replaces the held manager. getPageLDF and drawOneRetrieval work only with the
		// LayoutManager branch.
		if(xReader){
			mLayoutManager = new XReaderLayoutManager(applicationContext, onLoadCacheDir, fileType, layoutType, layoutState, originDocType);
		}else{
			mLayoutManager = new LayoutManager(applicationContext, onLoadCacheDir, fileType, layoutType, layoutState, originDocType);
		}
	}
	
	public String getPageLDF(int index){
		// Returns null when no manager exists or when the XReader manager is in use.
		if (mLayoutManager == null || !(mLayoutManager instanceof LayoutManager)) {
			return null;
		}
		return ((LayoutManager)mLayoutManager).getPageLDF(index);
	}

	public void drawOneRetrieval(int beginFileIndex, int beginParaIndex,
			int beginWordIndex, int endFileIndex, int endParaIndex,
			int endWordIndex) {
		// Does nothing without a manager or when the XReader manager is in use.
		if (mLayoutManager == null || !(mLayoutManager instanceof LayoutManager)) {
			return;
		}
		((LayoutManager)mLayoutManager).drawOneRetrieval(beginFileIndex, beginParaIndex, beginWordIndex, 
				endFileIndex, endParaIndex, endWordIndex);
	}
	
	/**
	 * True only after initLayoutCore and only if the manager reports that its engine started.
	 */
	public boolean isValidateLayoutManager() {
		return mLayoutManager != null && mLayoutManager.isEngineInitializeSuccess();
	}

	/**
	 * 销毁排版核心对象，请在释放的时候调用
	 */
	public void destoryLayoutManager() {
		// Safe to repeat. Afterwards isValidateLayoutManager returns false and the forwarding
		// methods do nothing.
		if (mLayoutManager != null) {
			mLayoutManager.removeAllEventHandler();
			mLayoutManager = null;
		}
	}

}
