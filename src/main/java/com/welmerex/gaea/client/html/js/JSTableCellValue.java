/*
 * Exposes a table cell to scripts, backed by a DivView in tdView or, when no view is attached, by
 * the TableCellData in tableCell. Getters read the view whenever one is set and fall back to the
 * data object otherwise. Setters write to both where present, so the data object holds values set
 * while a view was attached. Both setTdView and setView fill tdView, but only setView also calls
 * super.setView.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.DivView;
import com.welmerex.gaea.client.html.view.TableRow2;
import com.welmerex.gaea.client.html.view.ViewElement;
import com.welmerex.gaea.client.html.view.table.TableCellData;

/*
 *  表格下子表格单元格的封装
 *
 */
public class JSTableCellValue extends JSCtrlValue {

	
	private static final long serialVersionUID = 6755047358893377359L;

	
	private DivView tdView;
	
	/**
	 * Public and created eagerly, so getters without a view return its default fields.
	 */
	public TableCellData tableCell = new TableCellData();
	
	
	
	public void setTdView(DivView tdView) {
		this.tdView = tdView;
	}

	@Override
	public String getClassName() {
		return "TableCell";
	}

	public int jsGet_cellIndex(){
		return tdView!=null ? tdView.cellIndex:tableCell.cellIndex;
	}

	public int jsGet_colSpan(){
		return tdView!=null ? tdView.columns:tableCell.colSpan;
	}

	public String jsGet_id(){
		return tdView!=null ? tdView.getName():tableCell.id;
	}

	public String jsGet_innerHTML(){
		// Without a view, a null innerHtml reads as an empty string, so scripts never get null
		// here.
		return tdView!=null ? tdView.getHtml():tableCell.innerHtml==null? "": tableCell.innerHtml;
	}

	public String jsGet_objName(){
		return "tablecell";
	}

	public int jsGet_rowIndex(){
		// The row index comes from the view's parent, which must be a TableRow2.
		return tdView!=null ? ((TableRow2)tdView.parent).rowIndex:tableCell.rowIndex;
	}

	public int jsGet_rowSpan(){
		return tdView!=null ? tdView.rows:tableCell.rowSpan;
	}

	public void jsSet_id( String id){
		if(tdView!=null)tdView.setName(id);
		// Checked because the public tableCell field can be set to null from outside.
		if(tableCell!=null)tableCell.id=id;
	}

	public void jsSet_innerHTML(String html){
		if(tdView!=null)tdView.setHtml(html);
		if(tableCell!=null)tableCell.innerHtml=html;
	}

	@Override
	public void setView(ViewElement viewElement_) {
		super.setView(viewElement_);
		// The cast throws ClassCastException for a view that is not a DivView.
		tdView=(DivView)viewElement_;
	}

}
