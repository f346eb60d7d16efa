/*
 * One placed drawing of an MLG region, read from a binary record and painted with optional
 * horizontal mirroring and zoom. The MLG array is static and shared by every instance, so setMLGs
 * must run before paint, and mlgID indexes into it. Records are read as ids, position, transform,
 * flip flag, alpha, optional percent scales, angle, then an origin only when the angle is nonzero.
 */
package com.fennorix.engine.mlg;

import com.fennorix.CIL.device.IGraphics;

import java.io.DataInputStream;

public final class Module
{
	private short
		mlgID,
		srcMLGID,
		moduleID;
	private byte
		rotate;
	private float
		x,
		y,
		angle,
		originX,
		originY,
		scaleX = 1.0f,
		scaleY = 1.0f;
	private byte 
		alpha;
	private static MLG[] mlgs;
	private boolean
		onlyFlipXCoordinate;
	private boolean reverse;

	private Module()
	{
	}

	public static Module read(DataInputStream in) throws Exception
	{
		Module ret = new Module();
		ret.mlgID = in.readShort();
		// Keeps the id from the stream; setMLGID changes only mlgID.
		ret.srcMLGID = ret.mlgID;
		ret.moduleID = in.readShort();
		
		ret.x = in.readFloat();
		ret.y = in.readFloat();
		ret.rotate = in.readByte();

		ret.onlyFlipXCoordinate = in.readBoolean();

		// Transforms 1, 3, 6 and 7 set reverse, which swaps the x and y scales at paint time.
		if(ret.rotate == 1 ||
		   ret.rotate == 3 ||
		   ret.rotate == 6 ||
		   ret.rotate == 7)
		{
			ret.reverse = true;
		}
		else
		{
			ret.reverse = false;
		}

		ret.alpha = in.readByte();

		if(in.readBoolean())
		{
			// Scales are stored as percent, so 150 becomes 1.5; without the flag both stay 1.
			ret.scaleX = in.readShort()/100.0f;
			ret.scaleY = in.readShort()/100.0f;
		}

		ret.angle = in.readFloat();
		
		// With a zero angle the origin is not in the stream and stays 0, and MLG.paint replaces it
		// with the center.
		if(ret.angle != 0)
		{
			ret.originX = in.readFloat();
			ret.originY = in.readFloat();
		}
		return ret;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public short getMLGID()
	{
		return mlgID;
	}

	public void setMLGID(short mlgID)
	{
		this.mlgID = mlgID; 
	}

	public short getSrcMLGID()
	{
		return srcMLGID;
	}

	public short getModuleID()
	{
		return moduleID;
	}

	public void setModuleID(short moduleID)
	{
		this.moduleID = moduleID;
	}

	public byte getRotate()
	{
		return rotate;
	}

	public static void setMLGs(MLG[] mlgs)
	{
		Module.mlgs = mlgs;
	}

	public void paint(IGraphics g, int destX, int destY, boolean reverseXCoordinate, float zoomX, float zoomY)
	{
		float _x = 0;
		float _y = 0;
		byte _rotate = rotate;
		float _angle = 0;
		_x = x;
		_y = y;
		_angle = angle;
		MLG mlg = mlgs[mlgID];

		if(reverseXCoordinate)
		{
			// Taken from the transform before swapping, so either side of a 1/6 or 3/7 pair
			// counts.
			boolean rotateOver90 = (_rotate == 6) || (_rotate == 7) ;			

			// Swap each transform with its horizontally mirrored counterpart
			_rotate = _rotate == 0 	? (byte)4 :
				      _rotate == 4 	? (byte)0 :
				   	  _rotate == 2 	? (byte)5 :
				   	  _rotate == 5 	? (byte)2 :
				   	  _rotate == 1 	? (byte)6 :
				   	  _rotate == 6  ? (byte)1 :
				   	  _rotate == 3 	? (byte)7 :
				   	  _rotate == 7 	? (byte)3 :
				 					  _rotate;

			// These transforms draw the region with its axes exchanged, so the mirrored offset
			// uses height: x 10, height 20, scaleX 1 gives _x -30.
			if( (_rotate == 6) ||
				(_rotate == 7) ||
				rotateOver90 )
			{
				_x = -x - mlg.getModuleHeight(moduleID) * scaleX;
			}
			else
			{
				_x = -x - mlg.getModuleWidth(moduleID) * scaleX;
			}

			// Mirroring also reverses the rotation direction.
			if(angle != 0)
			{
				_angle = -angle;
			}
		}

		// Zoom scales both the offset and the region scale, so the layout grows around destX and
		// destY.
		if (zoomX != 1f)
		{
			_x = _x*zoomX;
		}
		if (zoomY != 1f)
		{
			_y = _y*zoomY;
		}
		float _scaleX = scaleX*zoomX;
		float _scaleY = scaleY*zoomY;

		if(reverse)
		{
			float tempScaleXY  = _scaleX;
			_scaleX = _scaleY;
			_scaleY = tempScaleXY;
		}

		// The anchor is fixed at 20; when onlyFlipXCoordinate is set, only the position is
		// mirrored and the stored transform is used.
		mlg.paint(g, moduleID, destX + _x , destY + _y, 20
				, onlyFlipXCoordinate ? rotate : _rotate
				, _scaleX, _scaleY, _angle, originX, originY, alpha);
	}
}
