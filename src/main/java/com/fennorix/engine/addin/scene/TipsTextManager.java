/*
 * Pools tip texts in an active list and a free list. add resets the first free item or builds a
 * new one, then puts it on the active list. paint draws the active items and moves any that report
 * not enabled back to the free list. reset returns all active items to the pool. Both lists are
 * created on the first add.
 */
package com.fennorix.engine.addin.scene;

import com.fennorix.CIL.device.IGraphics;
import com.fennorix.CIL.system.IDisposable;
import com.fennorix.engine.addin.scene.object.TipsText;

import java.util.ArrayList;
import java.util.List;

public class TipsTextManager
  implements IDisposable
{
  private List<TipsText> useds;
  private List<TipsText> unUseds;

  public void add(int x, int y, String text, long startTime, long duration, byte scroll, byte direction, short gapScreenEdgeX, short gapScreenEdgeY, short charGapX, short charGapY)
  {
    // A null text adds nothing, and the lists stay uncreated.
    if (text == null)
      return;
    if (this.useds == null)
      this.useds = new ArrayList();
    if (this.unUseds == null)
      this.unUseds = new ArrayList();

    if (this.unUseds.size() > 0) {
      TipsText tipsText = this.unUseds.get(0);
      tipsText.reset(x, y, text, startTime, duration, scroll, direction, gapScreenEdgeX, gapScreenEdgeY, charGapX, charGapY);
      this.unUseds.remove(0);
      this.useds.add(tipsText);
    } else {
      this.useds.add(new TipsText(x, y, text, startTime, duration, scroll, direction, gapScreenEdgeX, gapScreenEdgeY, charGapX, charGapY));
    }
  }

  public void reset()
  {
    if ((this.unUseds != null) && (this.useds != null)) {
      for (TipsText text : this.useds) {
        this.unUseds.add(text);
      }
      this.useds.clear();
    }
  }

  public void paint(IGraphics g, int offsetX, int offsetY) {
    if (this.useds != null)
      for (int i = this.useds.size() - 1; -1 < i; i--) {
        TipsText text = this.useds.get(i);
        text.paint(g, offsetX, offsetY);
        if (!text.enable()) {
          this.useds.remove(i);
          this.unUseds.add(text);
        }
      }
  }

  public void dispose()
  {
    if (this.useds != null) {
      for (TipsText text : this.useds) {
        text.dispose();
      }
      this.useds.clear();
      this.useds = null;
    }
    if (this.unUseds != null) {
      for (TipsText text : this.unUseds) {
        text.dispose();
      }
      this.unUseds.clear();
      this.unUseds = null;
    }
  }
}
