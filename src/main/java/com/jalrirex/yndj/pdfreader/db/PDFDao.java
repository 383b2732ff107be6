/*
 * Adds, deletes and reads reading-history rows in pdf_file, one PDFFile per row, with lookups and
 * deletes keyed on the fileId text. The constructor opens one writable connection that all methods
 * share, and each method closes it when it finishes, so an instance serves a single operation and
 * the next call needs a new PDFDao.
 */
package com.jalrirex.yndj.pdfreader.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrirex.yndj.pdfreader.PDFFile;

import java.util.ArrayList;
import java.util.List;

public class PDFDao {
	/** 数据库帮助类 */
	private DBHelper helper;
	private SQLiteDatabase db;
	
	public PDFDao(Context context){
		helper = new DBHelper(context);
		// Opening here runs DBHelper.onCreate on the first use of the database.
		db = helper.getWritableDatabase();
	}
	
	/**
	 * 添加PDF文件记录方法
	 * @param pdf 需要添加的PDF实体对象
	 */
	public void add(PDFFile pdf){
		// Nothing checks for an existing fileId, so adding the same file twice stores two rows;
		// call isExist first to avoid that.
		db.execSQL("insert into pdf_file(fileId, fileName, fileUrl, page) values(?, ?, ?, ?)", 
				new String[]{pdf.getFileId(), pdf.getFileName(), pdf.getFileUrl(), pdf.getPage()});
		db.close();
	}
	
	/**
	 * 删除所有PDF文件记录方法
	 */
	public void deleteAll(){
		// The condition 1 = 1 matches every row; the autoincrement counter is not reset, so later
		// ids keep rising.
		db.execSQL("delete from pdf_file where 1 = 1");
		db.close();
	}
	
	/**
	 * 根据文件Id删除PDF文件记录方法
	 * @param id 需要删除的PDF的Id
	 */
	public void deleteById(String id){
		// Removes every row with this fileId, including duplicates left by add.
		db.execSQL("delete from pdf_file where fileId = ?", new String[]{id});
		db.close();
	}
	
	/**
	 * 查询所有的PDF文件记录方法
	 * @return 符合查询条件的PDF实体列表
	 */
	public List<PDFFile> findAll(){
		List<PDFFile> pdfList = new ArrayList<PDFFile>();
		// Ordering by the autoincrement id returns records in insertion order.
		Cursor cursor = db.rawQuery("select * from pdf_file order by id", null);
		while (cursor.moveToNext()) {
			PDFFile pdf = new PDFFile();
			// Columns are looked up by name, so the column order of select * does not matter.
			pdf.setId(cursor.getInt(cursor.getColumnIndex("id")));
			pdf.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
			pdf.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
			pdf.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));
			pdf.setPage(cursor.getString(cursor.getColumnIndex("page")));
			pdfList.add(pdf);
		}
		cursor.close();
		db.close();
		return pdfList;
	}
	
	/**
	 * 根据PDF的文件Id，查询相关PDF的方法
	 * @param id 需要查询的pdf的Id
	 * @return 符合查询条件的PDF实体
	 */
	public PDFFile findById(String id){
		// When nothing matches, this freshly built PDFFile is returned with only its default field
		// values, never null.
		PDFFile pdf = new PDFFile();
		Cursor cursor = db.rawQuery("select * from pdf_file where fileId = ?", new String[]{id});
		// If several rows share the fileId, only the first row the query returns is used.
		if (cursor.moveToNext()) {
			pdf.setId(cursor.getInt(cursor.getColumnIndex("id")));
			pdf.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
			pdf.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
			pdf.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));
			pdf.setPage(cursor.getString(cursor.getColumnIndex("page")));
		}
		cursor.close();
		db.close();
		return pdf;
	}
	
	/**
	 * 获取数据库记录的PDF数量方法
	 * @return 查询到的数据库记录的PDF数量
	 */
	public int getCount(){
		int count = 0;
		// Counts by stepping through every row; an empty table gives 0.
		Cursor cursor = db.rawQuery("select * from pdf_file", null);
		while (cursor.moveToNext()) {
			count++;
		}
		cursor.close();
		db.close();
		return count;
	}
	
	/**
	 * 根据PDF的文件Id，检测是否存在查询方法
	 * @param id 需要查询的pdf的Id
	 * @return true表示存在，false表示不存在
	 */
	public boolean isExist(String id){
		boolean flag = false;
		Cursor cursor = db.rawQuery("select * from pdf_file where fileId = ?", new String[]{id});
		// Stops at the first match, so the loop acts as a single if.
		while (cursor.moveToNext()) {
			flag = true;
			break;
		}
		cursor.close();
		db.close();
		return flag;
	}
}
