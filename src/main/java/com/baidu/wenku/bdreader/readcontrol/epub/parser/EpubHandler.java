/*
 * Parses an EPUB package (OPF) document as a SAX handler. It collects the manifest id-to-href map,
 * the spine's reading order, the guide and tour references, the NCX file and the cover href.
 * startElement runs a small state machine: opening a metadata, manifest, spine, guide or tour
 * element sets mReadState, and child tags are read according to that state. endElement resets the
 * state when a section closes. Spine itemrefs and the spine's toc attribute are resolved through
 * the map that manifest items fill, so the manifest must come first for those lookups to succeed.
 */
package com.baidu.wenku.bdreader.readcontrol.epub.parser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EpubHandler extends DefaultHandler {

    private String mReadTagName;

    /**
     * Current section or metadata field, one of the READ_* constants; set in startElement and read
     * by characters and by the item, itemref, reference and site branches.
     */
    private int mReadState;

    /**
     * True from the metadata start tag to its end tag; while set, every start tag is treated as a
     * metadata field and the section checks further down are skipped.
     */
    private boolean mReadMetaData;

    // dc-metadata
    private String mDCMetadataTag = "dc-metadata";
    // metadata
    private String mMetadataTag = "metadata";
    // metadata
    private String mOpfMetadataTag = "metadata";
    // title
    private String mTitleTag = "title";
    // creator
    private String mAuthorTag = "creator";
    // subject
    private String mSubjectTag = "subject";
    // language
    private String mLanguageTag = "language";
    // record the tag xml name, say, dc:metadata or dc-metadata or metadata
    private String mMetadataTagRealName;

    /**
     * Holds the text of the current metadata field; created in startDocument and emptied at every
     * end tag, so text never carries into the next element.
     */
    private StringBuilder builder;

    private static final String ITEM = "item";
    private static final String ITEMREF = "itemref";
    private static final String REFERENCE = "reference";
    private static final String SITE = "site";
    private static final String COVER_IMAGE = "cover";
    private static final String MANIFEST = "manifest";
    private static final String SPINE = "spine";
    private static final String GUIDE = "guide";

    private static final String TOUR = "tour";

    // read epub metadata meta data author
    private static final int READ_AUTHOR = 1;
    // read epub metadata author
    private static final int READ_AUTHOR2 = 2;
    private static final int READ_NONE = 0;
    private static final int READ_TITLE = 3;
    private static final int READ_SUBJECT = 4;
    private static final int READ_LANGUAGE = 5;
    private static final int READ_MANIFEST = 6;
    private static final int READ_SPINE = 7;
    private static final int READ_GUIDE = 8;
    private static final int READ_TOUR = 9;

    private String mMetaTag = "metadata";

    /**
     * Decoded href of the manifest item whose id is exactly "cover"; keeps the default when no
     * such item exists.
     */
    public String mCoverName = DEFAULT_COVER_PATH;
    private static final String DEFAULT_COVER_PATH = "images/cover.jpg";

    private final HashMap<String, String> myIdToHref = new HashMap<String, String>();
    /**
     * Hrefs of spine itemrefs in document order; an itemref whose idref is missing or not yet in
     * the manifest map is dropped.
     */
    public final ArrayList<String> myHtmlFileNames = new ArrayList<String>();
    public final ArrayList<Reference> myTourTOC = new ArrayList<Reference>();
    final ArrayList<Reference> myGuideTOC = new ArrayList<Reference>();
    /**
     * Manifest href named by the spine's toc attribute; null when the attribute is absent or its
     * id was not in the map when the spine opened.
     */
    public String myNCXTOCFileName;
    public String myFilePrefix;

    /**
     * getChildFilePath opens opfPath as a zip and returns the folder of its .opf entry with a
     * trailing separator, e.g. "OEBPS/"; myFilePrefix stays null when there is no such entry in a
     * subfolder or when opening fails.
     */
    public EpubHandler(String opfPath) {
        try {
            myFilePrefix = EpubUtils.getChildFilePath(new File(opfPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        switch (mReadState) {
            case READ_AUTHOR:
            case READ_AUTHOR2:
            case READ_TITLE:
            case READ_SUBJECT:
            case READ_LANGUAGE:
                builder.append(ch, start, length);
                break;
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        localName = localName.toLowerCase();
        if (localName.equals(mMetadataTagRealName)) {
            mReadMetaData = false;
        }
        String metadata = this.builder.toString().trim();
        if (metadata.length() == 0) {

            if (localName.equals(mMetaTag)) {
            }

        } else {
            switch (mReadState) {
                case READ_AUTHOR:
                    break;
                case READ_AUTHOR2:
                    break;
                case READ_SUBJECT:
                    break;
                case READ_LANGUAGE:
                    break;
            }
        }
        builder.delete(0, builder.length());

        // Closing a section ends its state, so item, itemref, reference or site tags after it are
        // ignored.
        if (MANIFEST.equals(localName) || SPINE.equals(localName) || GUIDE.equals(localName) || TOUR.equals(localName)
                || localName.equals(mMetadataTagRealName)) {
            mReadState = READ_NONE;
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        builder = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String lname, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, lname, name, attributes);
        // Interning lets the == comparisons below match the interned literals and constants; a
        // lowercase string built at run time would not otherwise be identical to them.
        final String tag = lname.toLowerCase().intern();
        if ((tag == mMetadataTag) || (tag == mDCMetadataTag) || (tag == mOpfMetadataTag)) {
            mMetadataTagRealName = tag;
            mReadMetaData = true;
        } else if (mReadMetaData) {
            if (tag == mTitleTag) {
                mReadState = READ_TITLE;
            } else if (tag == mAuthorTag) {
                // A creator with role "aut" sets READ_AUTHOR and one without a role sets
                // READ_AUTHOR2; any other role leaves mReadState unchanged.
                final String s = attributes.getValue("role");
                if (s == null) {
                    mReadState = READ_AUTHOR2;
                } else if (s.equals("aut")) {
                    mReadState = READ_AUTHOR;
                }
            } else if (tag == mSubjectTag) {
                mReadState = READ_SUBJECT;
            } else if (tag == mLanguageTag) {
                mReadState = READ_LANGUAGE;
            } else {
                mReadState = READ_NONE;
            }
        } else if (MANIFEST == tag) {
            mReadState = READ_MANIFEST;
        } else if (SPINE == tag) {
            myNCXTOCFileName = myIdToHref.get(attributes.getValue("toc"));
            mReadState = READ_SPINE;
        } else if (GUIDE == tag) {
            mReadState = READ_GUIDE;
        } else if (TOUR == tag) {
            mReadState = READ_TOUR;
        }
        // read manifest
        else if (mReadState == READ_MANIFEST && ITEM == tag) {
            final String id = attributes.getValue("id");
            String href = attributes.getValue("href");
            if ((id == null) || (href == null)) {
                return;
            }
            href = EpubUtils.decodeHtmlReference(href);
            myIdToHref.put(id, href);
            if (COVER_IMAGE.equals(id)) {
                mCoverName = new String(href);
            }
        } else if (mReadState == READ_SPINE && ITEMREF == tag) {
            final String id = attributes.getValue("idref");
            if (id != null) {
                final String href = myIdToHref.get(id);
                if (href != null) {
                    myHtmlFileNames.add(href);
                }
            }
        } else if (mReadState == READ_GUIDE && REFERENCE == tag) {
            final String title = attributes.getValue("title");
            String href = attributes.getValue("href");
            if (href == null) {
                return;
            }
            href = EpubUtils.decodeHtmlReference(href);
            if (title != null) {
                myGuideTOC.add(new Reference(title, href));
            }
        } else if (mReadState == READ_TOUR && SITE == tag) {
            final String title = attributes.getValue("title");
            String href = attributes.getValue("href");
            if (title == null || href == null) {
                return;
            }
            href = EpubUtils.decodeHtmlReference(href);
            myTourTOC.add(new Reference(title, href));
        }
    }
}
