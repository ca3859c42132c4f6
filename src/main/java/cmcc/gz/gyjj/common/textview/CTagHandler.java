/*
 * Handles tags that Html.fromHtml passes on to it, acting only on closing tags. A closing tr or
 * table adds a line break and a closing td or th adds a space, so table rows read as lines of
 * text.
 */
package cmcc.gz.gyjj.common.textview;

import org.xml.sax.XMLReader;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

/**
 * Html.fromHtml不认识的标签：表格按行换行、单元格间加空格
 */
public class CTagHandler implements Html.TagHandler {

	private Context context;

	public CTagHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (opening) {
			return;
		}
		if ("tr".equalsIgnoreCase(tag) || "table".equalsIgnoreCase(tag)) {
			output.append("\n");
		} else if ("td".equalsIgnoreCase(tag) || "th".equalsIgnoreCase(tag)) {
			output.append(" ");
		}
	}
}
