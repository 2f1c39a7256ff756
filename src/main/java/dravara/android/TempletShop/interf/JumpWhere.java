/*
 * Declares three navigation entry points that act on a link string and a module name, one of them
 * also taking a FatherFloor.
 */
package dravara.android.TempletShop.interf;

import android.content.Context;

import dravara.android.TempletShop.bean.FatherFloor;

public interface JumpWhere {
	
	public void jumpTo(FatherFloor fatherFloor,Context context,String linkUrl,String modName);
	
	public void rightJump(Context context,String linkUrl,String modName);
	
	public void newJump(Context context,String linkUrl,String modName);

}
