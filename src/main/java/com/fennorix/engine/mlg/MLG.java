/*
 * Loads a binary table of rectangular regions inside one image and draws single regions from it.
 * load reads a header value that chooses a PNG or JPG image, then four shorts per region.
 * Positions and sizes are stored as interleaved pairs, so region id reads index id*2 and id*2+1.
 */
package com.fennorix.engine.mlg;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.device.IImage;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.platform.device.DeviceImage;
import com.fennorix.platform.device.ResourceMaster;

import java.io.DataInputStream;
import java.io.InputStream;

public final class MLG implements IDisposable
{
	private IImage image;
	/**
	 * Pairs per region: x at even index, y at odd index; moduleSize holds width and height the
	 * same way.
	 */
	private short[] moduleXY;
	private short[] moduleSize;
	

	private MLG()
	{
	}

	public static MLG load(String path, StringBuilder sbufferPath) throws Exception
	{
		MLG ret = new MLG();
		DataInputStream in = null;

		// The buffer's current content acts as a suffix: with path "a" and buffer ".x" the stream
		// opens "a.x", then the buffer is emptied and refilled with just path for the image
		// lookup.
		int offset = sbufferPath.insert(0, path).length();
		InputStream resourceStream = ResourceMaster.getResourceAsStream(sbufferPath.toString());
		in = new DataInputStream(resourceStream);
		sbufferPath.delete(0, offset);
		sbufferPath.append(path);
		// A positive value selects the PNG lookup and zero or below the JPG one; the value itself
		// is passed on to ResourceMaster.
		short useAlpha = in.readShort();
		StringBuilder imagePath;

		if (useAlpha > 0)
		{
			imagePath = ResourceMaster.getFile_png(sbufferPath, useAlpha);
		}
		else
		{
			imagePath = ResourceMaster.getFile_jpg(sbufferPath, useAlpha);
		}

		ret.image = DeviceImage.createImage(imagePath.toString());
		int moduleNum = in.readInt();
		// Two shorts per region, so 3 regions give arrays of length 6.
		ret.moduleXY = new short[moduleNum << 1];
		ret.moduleSize = new short[moduleNum << 1];
		// Each record is read as x, y, width, height.
		for(int i=0; i<moduleNum; i++)
		{
			int halfIndex = i<<1;
			ret.moduleXY[halfIndex] = in.readShort();
			ret.moduleXY[halfIndex+1] = in.readShort();
			ret.moduleSize[halfIndex] = in.readShort();
			ret.moduleSize[halfIndex+1] = in.readShort();
		}
		in.close();
		in = null;

		return ret;
	}

	@Override
	public void dispose()
	{
		image.dispose();
		image = null;
		moduleXY = null;
		moduleSize = null;
	}

	public int getModuleWidth(int moduleID)
	{
		return moduleSize[moduleID<<1];
	}

	public int getModuleHeight(int moduleID)
	{
		return moduleSize[(moduleID<<1)+1];
	}

	public void paint(IGraphics g, int moduleID, float destX, float destY, int anchor, int transform, float scaleX, float scaleY, float angle, float rotateX, float rotateY, byte alpha)
	{
		// Turns the id into the odd index 2*id+1, so id 2 reads y and height at 5 and x and width
		// at 4.
		moduleID <<= 1;
		moduleID++;
		int srcX = moduleXY[moduleID-1];
		int srcY = moduleXY[moduleID];
		int width = (int)moduleSize[moduleID-1];
		int height = (int)moduleSize[moduleID];

		// Without rotation the origin is the module center
		if(angle == 0)
		{
			rotateX = width>>1;
			rotateY = height>>1;
		}

		g.drawRegion(image, destX, destY, srcX, srcY, width, height, anchor, transform, scaleX, scaleY, angle, rotateX, rotateY, alpha);
	}
}
