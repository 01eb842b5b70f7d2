/*
 * Turns dictionary entries and index items into whole HTML pages. Each build method writes a body
 * of paragraphs into a StringBuilder, escaping the shown text, and hands it to page. page wraps
 * the body in a head whose style element holds the configured font size and colours, then each
 * configured style whose selector is not ignored. setDictionary must come before either build
 * method, since both read the subtitle language from the lexicon. Subclasses reuse link, page and
 * escape, so their pages share these styles and this link form.
 */
package org.renvaren.app.lib.dictionary.html;

import java.util.Map;

import org.renvaren.app.lib.common.app.styles.StyleInfo;
import org.renvaren.app.lib.common.text.WritingSystem;
import org.renvaren.app.lib.dictionary.Entry;
import org.renvaren.app.lib.dictionary.IndexItem;
import org.renvaren.app.lib.dictionary.Lexicon;
import org.renvaren.app.lib.dictionary.config.DictionaryConfig;
import org.renvaren.app.lib.dictionary.config.StyleSelectors;

/**
 * Builds the HTML pages of entries and index items. The configured styles stand in the page's
 * first style sheet; links are relative: "E-n" to entry n, "A-file" to an audio file.
 */
public class HtmlBuilder {
	/**
	 * Read again on every page call, so a font size or colour set on this config shows in the next
	 * page built.
	 */
	private final DictionaryConfig config;
	protected Lexicon dictionary;

	public HtmlBuilder(DictionaryConfig config) {
		this.config = config;
	}

	public void setDictionary(Lexicon dictionary) {
		this.dictionary = dictionary;
	}

	public String buildEntryHtml(Entry entry) {
		WritingSystem subtitle = dictionary.getLanguageSet().getSubtitleLanguage();
		StringBuilder sb = new StringBuilder("<p><span class=\"headword\">").append(escape(entry.getHeadword().getText()))
				.append("</span> <span class=\"pos\">").append(escape(entry.getPartOfSpeech())).append("</span>");
		// Only entries with audio get a play link; its href is A- plus the file name, e.g.
		// A-omonto.wav.
		if (entry.getAudio() != null) {
			sb.append(" <a class=\"audio\" href=\"A-").append(entry.getAudio()).append("\">&#9654;</a>");
		}
		sb.append("</p><p class=\"gloss\">").append(escape(entry.getGloss(subtitle))).append("</p>");
		// Subentries show inline with their gloss but get no link, unlike the references below,
		// which link to their own entry pages.
		for (Entry sub : entry.getSubentries()) {
			sb.append("<p class=\"sub\"><span class=\"headword\">").append(escape(sub.getHeadword().getText()))
					.append("</span> <span class=\"gloss\">").append(escape(sub.getGloss(subtitle))).append("</span></p>");
		}
		for (Entry ref : entry.getReferences()) {
			sb.append("<p class=\"see\">&#8594; ").append(link(ref, escape(ref.getHeadword().getText()))).append("</p>");
		}
		return page(sb);
	}

	public String buildItemHtml(IndexItem item) {
		WritingSystem subtitle = dictionary.getLanguageSet().getSubtitleLanguage();
		StringBuilder sb = new StringBuilder("<p class=\"headword\">").append(escape(item.getLexicalForm())).append("</p>");
		for (Entry entry : item.getEntries()) {
			sb.append("<p>").append(link(entry, escape(entry.getHeadword().getText())))
					.append(" <span class=\"gloss\">").append(escape(entry.getGloss(subtitle))).append("</span></p>");
		}
		return page(sb);
	}

	/**
	 * Entry 7 gives href E-7; html goes in as given, so callers pass text they have already
	 * escaped.
	 */
	protected String link(Entry entry, String html) {
		return "<a href=\"E-" + entry.getIndex() + "\">" + html + "</a>";
	}

	protected String page(CharSequence body) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><style>body { font-size: ")
				.append(config.getFontSize()).append("px; color: ").append(config.getTextColor())
				.append("; background-color: ").append(config.getBackgroundColor()).append("; }");
		// Each kept style becomes one rule after the body rule, e.g. .headword with a colour and a
		// weight gives ' .headword { color: ...; font-weight: ...; }'.
		for (StyleInfo style : config.getStyles()) {
			if (!StyleSelectors.isIgnored(style.getSelector())) {
				sb.append(' ').append(style.getSelector()).append(" {");
				for (Map.Entry<String, String> property : style.getProperties().entrySet()) {
					sb.append(' ').append(property.getKey()).append(": ").append(property.getValue()).append(';');
				}
				sb.append(" }");
			}
		}
		return sb.append("</style></head><body>").append(body).append("</body></html>").toString();
	}

	/**
	 * The ampersand goes first; replacing it later would turn the & of &lt; into &amp;lt;.
	 */
	protected static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
