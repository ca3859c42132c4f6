/*
 * Holds one texture atlas and the region drawn from it, filled by one of several load methods: an
 * SVG tile from raw bytes, an SVG resource, or a bitmap from a resource, file or stream. Every
 * load method builds a new atlas with bilinear filtering, fills textureRegion from it, then hands
 * the atlas to the engine's texture manager. The SVG-bytes path first rewrites the XML through
 * svgFill before parsing. Vo_Tile reads getTextureRegion when constructed and getTexture when
 * destroyed.
 */
package com.elromex.platoMap.vo;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.extension.svg.SVGParser;
import org.anddev.andengine.extension.svg.adt.SVG;
import org.anddev.andengine.extension.svg.opengl.texture.atlas.bitmap.SVGBitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.InputStreamTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.buildable.BuildableTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Vo_Visible {
	private ITexture texture = null;
	private TextureRegion textureRegion = null;

	/**
	 * 加载svg纹理
	 * 
	 * @param data
	 * @param engine
	 * @param context
	 * @throws Exception 
	 */
	public void loadSVGTextrue4Tile(final byte[] data, final Engine engine,
			final Context context) throws Exception {
		// Assigned before parsing, so if getSvg throws, texture already refers to this new,
		// never-loaded atlas while textureRegion keeps its previous value.
		texture = new BitmapTextureAtlas(Vo_Tile.TILE_SIZE.getWidth(),
				Vo_Tile.TILE_SIZE.getHeight(), TextureOptions.BILINEAR,
				textureAtlasStateListener);
		SVG svg = getSvg(data);
		System.gc();
		textureRegion = SVGBitmapTextureAtlasTextureRegionFactory
				.createFromSVG((BitmapTextureAtlas) texture, svg,
						Vo_Tile.TILE_SIZE.getWidth(),
						Vo_Tile.TILE_SIZE.getHeight(), 0, 0);
		engine.getTextureManager().loadTexture(texture);
	}

	/**
	 * Cleans the bytes with svgFill, then parses them with AndEngine's SVGParser and no colour
	 * mapper; any XML or parse failure propagates as an exception.
	 */
	private SVG getSvg(byte[] data) throws Exception {
		byte[] bs = svgFill(data);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(bs);
		SVG svg = SVGParser.parseSVGFromInputStream(inputStream, null);
		inputStream.close();
		return svg;
	}

	/**
	 * Round-trips the SVG through a DOM: parse, drop every defs element below the root, and
	 * serialize back to bytes with an identity Transformer. The factory is not namespace-aware by
	 * default, so only tags named literally defs match.
	 */
	private byte[] svgFill(byte[] data) throws ParserConfigurationException,
			SAXException, IOException, TransformerFactoryConfigurationError,
			TransformerException {
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document dom = builder.parse(inputStream);
		// 移除所有defs节点后重新输出SVG
		NodeList items = dom.getDocumentElement().getElementsByTagName("defs");
		// getElementsByTagName returns a live list that shrinks as nodes are removed, so walking
		// it from the end keeps each remaining index valid; a forward loop would skip every other
		// element.
		for (int i = items.getLength() - 1; i >= 0; i--) {
			items.item(i).getParentNode().removeChild(items.item(i));
		}

		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer();
		DOMSource source = new DOMSource(dom);

		StreamResult result = new StreamResult(outputStream);

		transformer.transform(source, result);
		byte[] bs = outputStream.toByteArray();
		outputStream.close();
		inputStream.close();
		return bs;
	}

	/**
	 * Packs an SVG resource, rendered at the requested size, into a 1024 by 1024 buildable atlas;
	 * a size that cannot be packed there ends in TextureAtlasSourcePackingException.
	 */
	public void loadSVGTextrue(final int resourceID, final Vo_Size size,
			final Engine engine, final Context context)
			throws ITextureBuilder.TextureAtlasSourcePackingException {
		texture = new BuildableBitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR, textureAtlasStateListener);
		// Only registers the resource with the atlas; its position is fixed by the build that
		// follows, where BlackPawnTextureBuilder is given a spacing of 1.
		textureRegion = SVGBitmapTextureAtlasTextureRegionFactory
				.createFromResource((BuildableBitmapTextureAtlas) texture,
						context, resourceID, size.getWidth(), size.getHeight());
		((BuildableTextureAtlas) texture)
				.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource>(1));
		// Loaded only after build, because a buildable atlas places its sources during build.
		engine.getTextureManager().loadTexture(texture);
	}

	/**
	 * 加载图片纹理
	 * 
	 * @param resourceID
	 * @param engine
	 * @param context
	 */
	public void loadBitmapTextrue(int resourceID, Engine engine, Context context) {
		// A fixed 256 by 256 atlas with the image at 0,0, so only images up to that size fit.
		texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR,
				textureAtlasStateListener);
		textureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromResource((BitmapTextureAtlas) texture, context,
						resourceID, 0, 0);
		engine.getTextureManager().loadTexture(texture);
	}

	/**
	 * 加载图片纹理
	 * 
	 * @param file
	 * @param engine
	 */
	public void loadBitmapTextrue(File file, Engine engine) {
		texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR,
				textureAtlasStateListener);
		textureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromSource((BitmapTextureAtlas) texture,
						new FileBitmapTextureAtlasSource(file), 0, 0);
		engine.getTextureManager().loadTexture(texture);
	}

	/**
	 * 加载图片纹理
	 * 
	 * @param inputStream
	 * @param engine
	 */
	public void loadBitmapTextrue(InputStream inputStream,
			Engine engine) throws IOException {
		// The stream source is given the tile size, 256 by 256, as its dimensions; the stream is
		// not closed here, so the caller keeps ownership of it.
		texture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR,
				textureAtlasStateListener);
		textureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromSource(
						(BitmapTextureAtlas) texture,
						new InputStreamTextureAtlasSource(inputStream,
								Vo_Tile.TILE_SIZE.getWidth(),
								Vo_Tile.TILE_SIZE.getHeight()), 0, 0);
		engine.getTextureManager().loadTexture(texture);
	}

	/**
	 * 加载纹理监听器
	 */
	private ITextureAtlas.ITextureAtlasStateListener<IBitmapTextureAtlasSource> textureAtlasStateListener = new ITextureAtlas.ITextureAtlasStateListener<IBitmapTextureAtlasSource>() {

		// All three callbacks are empty, so load, unload and source-exception events trigger
		// nothing here; as a field initializer, the listener exists before any load method runs.
		@Override
		public void onUnloadedFromHardware(ITexture pTexture) {

		}

		@Override
		public void onLoadedToHardware(ITexture pTexture) {

		}

		@Override
		public void onTextureAtlasSourceLoadExeption(
				ITextureAtlas<IBitmapTextureAtlasSource> pTextureAtlas,
				IBitmapTextureAtlasSource pTextureAtlasSource, Throwable pThrowable) {

		}
	};

	public ITexture getTexture() {
		return texture;
	}

	public TextureRegion getTextureRegion() {
		return textureRegion;
	}
}
