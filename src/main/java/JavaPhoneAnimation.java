/*
 * Plays frame animations stored in a binary resource and draws them on a MIDP Graphics surface.
 * LoadAni fills the shared tables: image paths, text blocks, the m_SIndex/m_EIndex pair that
 * chains node to page to frame to layer, per-frame delay and value bytes, and the layer records. A
 * caller builds a short[] descriptor with NewDrawDesc and then calls DrawDesc once per tick.
 * DrawDesc draws the descriptor's next frame layer by layer through DrawFrameS and DrawLayer, then
 * advances it with ComputeNextFrame, and IsEnd reports when the chosen playback is over. Images
 * load on first draw and stay cached in m_Image until freed. LoadAni must succeed before any
 * descriptor or frame call, since those index its tables.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JavaPhoneAnimation {
   /**
    * Direction codes: the sign gives the playback direction and the magnitude gives the mode, with
    * 1 playing the range once, 2 looping and 4 bouncing between the ends. A code of 0 ends the
    * descriptor at its first frame advance.
    */
   public static final int AnimationDir_None            = 0;
   public static final int AnimationDir_Forward         = 1;
   public static final int AnimationDir_ForwardLoop     = 2;
   /**
    * ComputeNextFrame tests bits rather than values. Bit 0 means play once, bit 1 means loop, and
    * a code with neither bit takes the bounce path.
    */
   public static final int AnimationDir_ForwardReverse  = 4;
   /**
    * Negative codes mirror the positive ones, and the bit tests still hold in two's complement: -1
    * has bit 0 set (once), -2 has bit 1 but not bit 0 (loop), and -4 has neither (bounce).
    */
   public static final int AnimationDir_Backward        = -1;
   public static final int AnimationDir_BackwardLoop    = -2;
   public static final int AnimationDir_BackwardReverse = -4;
   /**
    * Passed as iDir to keep the descriptor's current direction. It is compared before any cast,
    * which matters because (short)65535 is -1, the same value as AnimationDir_Backward.
    */
   public static final int AnimationDir_TheSame         = 65535;
   /**
    * Slot numbers inside a draw descriptor. DrawX/DrawY hold the screen position, and Node/Page
    * hold the selection given to NewDrawDesc or ChangeDrawDescPage.
    */
   public static final byte DESC_DrawX=0                    ;
   public static final byte DESC_DrawY=1                    ;
   public static final byte DESC_Node=2                     ;
   public static final byte DESC_Page=3                     ;
   /**
    * NextFrame is a frame number relative to the page's first frame. PageIndex and the four
    * *FrameIndex slots are absolute entries into m_SIndex/m_EIndex.
    */
   public static final byte DESC_NextFrame=4                ;
   public static final byte DESC_PageIndex=5                ;
   public static final byte DESC_CurrentFrameIndex=6        ;
   public static final byte DESC_NextFrameIndex=7           ;
   public static final byte DESC_MinFrameIndex=8            ;
   public static final byte DESC_MaxFrameIndex=9            ;
   /**
    * Ticks spent so far on the frame at NextFrameIndex. It is reset to 0 each time the frame
    * advances.
    */
   public static final byte DESC_DelayCount=10              ;
   public static final byte DESC_Dir=11                     ;
   /**
    * Counts ComputeNextFrame calls that were not paused, and stops growing at 32767 so the short
    * cannot wrap.
    */
   public static final byte DESC_FrameCount=12              ;
   /**
    * Playback counter: 0 while running, -1 once a play-once or stopped descriptor has finished,
    * otherwise +2 for each loop wrap and +1 for each bounce. IsEnd and GetLoopCount decode it.
    */
   public static final byte DESC_End=13                     ;
   /**
    * Number of loops or round trips after which IsEnd reports true. A value of 0 or less means the
    * animation is endless.
    */
   public static final byte DESC_LoopCount=14               ;
   /**
    * Length of a plain descriptor. NewDrawDescExt adds caller-owned slots after index 14.
    */
   public static final int   DESC_SIZE=15                   ;

	public static final boolean DEBUG_CHECK=false; 
   public static final boolean ZIP_MODE=false;
   /**
    * Static, so setting it freezes ComputeNextFrame for every instance at once. Drawing still
    * happens, but no descriptor advances.
    */
   public static boolean m_bEnablePause=false;  

   /**
    * Prefixed to each image name read by LoadAni, giving the resource path passed to
    * Image.createImage.
    */
   public static final String PngPath="/png/";
   
  /**
   * Clip rectangle restored with setClip before layers, rectangles and bricks are drawn. It
   * defaults to 240x320 at the origin and is replaced by SetClipRect.
   */
  int SCREEN_WIDTH ,
  		SCREEN_HEIGHT,
  		SCREEN_LEFT ,
  		SCREEN_TOP ;
     
  
   /**
    * Image cache parallel to m_ImageFileName. A null slot means not loaded yet, and LoadImage
    * fills it on demand.
    */
   Image             []m_Image;

   String                   []m_ImageFileName;  
   /**
    * Text blocks from section 2. Each block is an array of lines drawn one row per line by
    * DrawText.
    */
   String                   [][]m_TextString; 
  	Game m_Game;
   /**
    * One table for the whole hierarchy. For node n, m_SIndex[n] is its first page entry; for a
    * page entry p, m_SIndex[p] is its first frame entry; for a frame entry f, m_SIndex[f] is its
    * first index into m_LayerData. Since GetMaxNode returns m_SIndex[0]-1, the node entries come
    * first and m_SIndex[0] equals the node count.
    */
   short                        []m_SIndex;        
   /**
    * The matching last entry for each position in m_SIndex. The end is inclusive, so a frame's
    * layer count is m_EIndex[f]-m_SIndex[f]+1.
    */
   short                        []m_EIndex;        
   /**
    * Delay in ticks for each frame, indexed by absolute frame index minus m_FrameStartIndex. A
    * value of 0 or 1 advances on every call.
    */
   byte                         []m_FrameDelayCount;
   byte										[]m_FrameProcValue; 
   /**
    * Absolute index of the first frame entry. It subtracts from frame indices to index the delay
    * and value byte arrays.
    */
   int                               m_FrameStartIndex ; 
   /**
    * Layer records. Word 0 is the type (1024 means a reference to the layer at index word 1), and
    * the remaining words are that type's fields as decoded in DrawLayer.
    */
   short                     [][]m_LayerData;
  
  
   //-------------------------------------------------------------------------------------
   // 函数:构造器
   //
   //-------------------------------------------------------------------------------------   
   public  JavaPhoneAnimation(Game game) {
	   SCREEN_LEFT = 0;
	   SCREEN_TOP = 0;
	   // The default clip matches a 240x320 screen until SetClipRect is called.
	   SCREEN_WIDTH = 240;
	   SCREEN_HEIGHT = 320;
	    m_Game=game;
   } 
   //-------------------------------------------------------------------------------------
   // 函数:释放所有数据                                                       
   //-------------------------------------------------------------------------------------   
   public void Free() {
     // Drops every table LoadAni filled so they can be collected. m_FrameStartIndex and m_Game are
     // kept, and any descriptor or draw call after this fails on a null array until LoadAni runs
     // again.
     m_ImageFileName=null;
     m_TextString=null;
  
     m_SIndex=null;
     m_EIndex =null;
     m_FrameDelayCount=null; 
     m_FrameProcValue=null;
  
     m_LayerData=null;

     m_Image=null;
   }
   //-------------------------------------------------------------------------------------
   public void SetClipRect(int iClipX,int iClipY,int iClipWidth,int iClipHeight) {
		SCREEN_LEFT = iClipX;
		SCREEN_TOP = iClipY;
		SCREEN_WIDTH = iClipWidth;
		SCREEN_HEIGHT = iClipHeight;
	}
   /**
    * Empties the image cache but keeps the file names, so later draws reload each image through
    * LoadImage.
    */
   public void FreeAllImage() {
      for (int i=0; i<m_Image.length; i++)  
         m_Image[i]=null;  
   }
   
   
   /**
    * Drops one cached image. The next draw that uses it reloads it from its path.
    */
   public void FreeImage(int iIndex) {
      if (m_Image[iIndex]!=null) 
         m_Image[iIndex]=null;
   }  
   
   
   //-------------------------------------------------------------------------------------
   // 函数:读Ani文件                   
   //-------------------------------------------------------------------------------------
   public boolean LoadAni(String FileName) {
      boolean ret=false;
      // If the resource is absent, Stream is null and the first read throws. The catch block then
      // turns that into a false result.
      InputStream Stream=getClass().getResourceAsStream(FileName);
      try
      {
         DataInputStream DataStream=new DataInputStream(Stream);
         {
            // The file starts with a section count. Each section is a type byte followed by that
            // type's payload, and only types 1 to 6 read a payload.
            for(short sFuncCount=DataStream.readShort();sFuncCount>0;sFuncCount--) {
               {
                  // Sections may come in any order, but section 3 must precede any use of
                  // m_SIndex. Repeating a type replaces the arrays loaded earlier.
                  byte byfunc=DataStream.readByte();          
                                                        
                  // 图片文件名
                  if (byfunc==1) {
                     {
                        short sPictureCount=DataStream.readShort();
                        
                        m_ImageFileName=new String [sPictureCount];                                     
                        // Allocating a fresh image array discards any images cached before, so
                        // every image reloads on its next draw.
                        m_Image   =new Image[sPictureCount];
 											  
                        for (int i=0;i<sPictureCount;i++) {
                           m_ImageFileName[i]="";          									 
									
                           {
                              // Each name is a short length followed by that many bytes, each
                              // widened to a char on its own. Multi-byte encodings therefore do
                              // not survive; for example, the 4 bytes "a.pn" plus 'g' give "a.png"
                              // only when the name is plain ASCII.
                              for(short sLength=DataStream.readShort();sLength>0;sLength--)
							 m_ImageFileName[i]=m_ImageFileName[i] + (char)DataStream.readByte();
								// A stored name "hero.png" becomes "/png/hero.png", an absolute
								// resource path.
								m_ImageFileName[i]=PngPath + m_ImageFileName[i];
                           }
                        }
                     }
                  }
               	
                  
                  // 文字
                  if (byfunc==2) {
                     {
                        short sTextCount=DataStream.readShort();
                        
                        // Text section: a block count, then for each block a line count followed
                        // by the lines.
                        m_TextString=new String[sTextCount][];                
                        
                        for (int i=0;i<sTextCount;i++) {
                           {
                              short sLineCount=DataStream.readShort();
                              
                              m_TextString[i]=new String[sLineCount];  
                        
                              for (int j=0;j<sLineCount;j++) {
                                 { 
                                    // readUTF reads a 2-byte length and then modified UTF-8, so
                                    // text lines, unlike image names, keep non-ASCII characters.
                                    m_TextString[i][j]=DataStream.readUTF();                                          
			}
                              }
                           }
                        }                        
                     }
                   }    
                  
                  
                  // 帧索引
                  if (byfunc==3) {
                     short sLength=DataStream.readShort();
                      
                     // Two length-prefixed short arrays follow, m_SIndex first and then m_EIndex.
                     // They may differ in length, but every entry the hierarchy reaches must exist
                     // in both.
                     m_SIndex=new short[sLength];  
                     
                     for (int i=0;i<sLength;i++) 
                        m_SIndex[i]=DataStream.readShort();
                     
                     sLength=DataStream.readShort();
                     m_EIndex=new short[sLength];  								
                     
                     for (int i=0;i<sLength;i++)  
                        m_EIndex[i]=DataStream.readShort(); 
                     // m_SIndex[0] is the first page entry, and the first page's first frame entry
                     // starts the frame range. With 2 nodes, pages at entries 2..4 and
                     // m_SIndex[2]=5, frames start at 5, so frame 7 reads delay byte 2. An empty
                     // m_SIndex throws here and LoadAni returns false.
                     m_FrameStartIndex=m_SIndex[m_SIndex[0]];            
                  }  
                  
                  // 帧延时
                  if (byfunc==4) {
                     {
                        short sLength=DataStream.readShort();
                        m_FrameDelayCount=new byte[sLength];                
                        // readFully throws if the resource holds fewer bytes than the declared
                        // length, and LoadAni then returns false.
                        DataStream.readFully(m_FrameDelayCount);                       
                     }
                  }  
		  // 帧处理值
		  if (byfunc==5) {
                     {
                        short sLength=DataStream.readShort();
                        m_FrameProcValue=new byte[sLength];                
                        // Per-frame values are returned by GetProcValue and GetNextProcValue. The
                        // byte type makes values above 127 come back negative.
                        DataStream.readFully(m_FrameProcValue);                       
                     }
                  }
                  
                  // 层数据
                  if (byfunc==6) {
                     {
                        short sLayerCount=DataStream.readShort();
                        
                        m_LayerData=new short[sLayerCount][];              
                        
                        for (int i=0;i<sLayerCount;i++) {                                 
                           {
                              short sLength=DataStream.readShort();
                              
                              // A length of 0 or less leaves the slot null, and DrawLayer draws
                              // nothing for a null layer.
                              if (sLength>0) {
                                 {
                                    m_LayerData[i]=new short[sLength];  
                                    for (int j=0;j<sLength;j++)
                                       m_LayerData[i][j]=DataStream.readShort();
                                 }
                              }
                           }
                        }                        
                     }
                  }                    
               }
            }
         }                  
         // Reached only when every section parsed. On failure, any arrays assigned before the
         // exception stay in place.
         ret=true;
      }
      catch (Exception e){
       
      }
      finally{
         // Closing runs on both paths. A close failure, including a null Stream, is ignored and
         // does not change the result.
         try{
           Stream.close();
         }
         catch (Exception e) {
    }
      }
      return ret;
   }
               
   //-------------------------------------------------------------------------------------
   // 函数:读AniBin文件                    
   //-------------------------------------------------------------------------------------
   public byte[] LoadAnB(String FileName,int filemax) {
     
	    // The buffer has the fixed size filemax, whatever the resource length.
	    byte b1[]= new byte[filemax];
		InputStream Stream=getClass().getResourceAsStream(FileName);
		DataInputStream DataStream=new DataInputStream(Stream);
		try{
			// If the resource is shorter than filemax, readFully throws EOFException. The bytes
			// read before that stay in the buffer and the rest stay 0. If the resource is missing,
			// the buffer comes back all zero.
			DataStream.readFully(b1);
		}
		catch (Exception e) { }
		finally{
	   			 try{
		  			 Stream.close();
	   			  }
	   			  catch (Exception e) { }
		}
				   // The caller gets no sign of failure and must tell from the content whether the
				   // read was complete.
				   return b1;
              
					      
        }
  	
   
   //-------------------------------------------------------------------------------------
   // 函数:<-- 创建一个绘制描述 -->                                                      
   //-------------------------------------------------------------------------------------
   public short []NewDrawDesc(int iX,int iY,
                              int iNode,
                              int iPage,
                              int iDir,
                              int iMinFrame,
                              int iMaxFrame,
                              int iLoopCount) {                    
      {
         // The new array starts all zero, so Dir is 0 here. Passing AnimationDir_TheSame to this
         // method leaves the descriptor stopped.
         short []DrawDesc=new short[DESC_SIZE];
         
         DrawDesc[DESC_DrawX]=(short)iX;
         DrawDesc[DESC_DrawY]=(short)iY;
         DrawDesc[DESC_Node]=(short)iNode;
         // -1 marks a descriptor that has not been drawn yet. DrawDesc sets the slot to the frame
         // it draws.
         DrawDesc[DESC_CurrentFrameIndex]=-1;
         
         if (!ChangeDrawDescPage(DrawDesc,iPage,iDir,iMinFrame,iMaxFrame,iLoopCount)) 
            return null;

         return DrawDesc;
      }
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 创建一个带扩展数据的绘制描述 -->                                                      
   //-------------------------------------------------------------------------------------
   public short []NewDrawDescExt(int iX,int iY,
                              int iNode,
                              int iPage,
                              int iDir,
                              int iMinFrame,
                              int iMaxFrame,
                              int iLoopCount,
                              int ExtDataCount) {                  
      {
         // Slots from DESC_SIZE on start at zero and belong to the caller. The animation code
         // reads and writes only indices 0 to 14.
         short []DrawDesc=new short[DESC_SIZE + ExtDataCount ];
         
         DrawDesc[DESC_DrawX]=(short)iX;
         DrawDesc[DESC_DrawY]=(short)iY;
         DrawDesc[DESC_Node]=(short)iNode;
         DrawDesc[DESC_CurrentFrameIndex]=-1;
         
         if (!ChangeDrawDescPage(DrawDesc,iPage,iDir,iMinFrame,iMaxFrame,iLoopCount)) 
            return null;

         return DrawDesc;
      }
   }
   //-------------------------------------------------------------------------------------
   public boolean ChangeDrawDescPage(short []DrawDesc,int iPage,int iDir,int iMinFrame,int iMaxFrame,int iLoopCount) {
      int iNode=DrawDesc[DESC_Node];  
      
      DrawDesc[DESC_Page]=(short)iPage; 
      // Page entry = node's first page entry plus the page number. Node 1 with m_SIndex[1]=4 and
      // page 2 gives entry 6. Neither value is range-checked.
      DrawDesc[DESC_PageIndex]=(short)(m_SIndex[iNode]+iPage);

      // TheSame keeps whatever direction the descriptor already had, so a running animation can
      // switch pages without changing direction.
      if (iDir!=AnimationDir_TheSame)
         DrawDesc[DESC_Dir]=(short)iDir;

      // Switching page restarts the delay, the tick count and the loop counter. The loop target is
      // replaced by iLoopCount.
      DrawDesc[DESC_DelayCount]=0;         
      DrawDesc[DESC_FrameCount]=0;
      DrawDesc[DESC_LoopCount]=(short)iLoopCount;
      
		// A negative bound becomes the page's last frame number. For a page whose frames are
		// entries 20..25, that is 5, so -1 for both bounds plays only frame 5.
		if (iMinFrame<0) 
         iMinFrame=m_EIndex[DrawDesc[DESC_PageIndex]]-m_SIndex[DrawDesc[DESC_PageIndex]];
      if (iMaxFrame<0) 
         iMaxFrame=m_EIndex[DrawDesc[DESC_PageIndex]]-m_SIndex[DrawDesc[DESC_PageIndex]];
      // Forward and stopped descriptors start at the low bound, backward ones at the high bound.
      if (DrawDesc[DESC_Dir]>=0)
         DrawDesc[DESC_NextFrame]=(short)iMinFrame;
      else
         DrawDesc[DESC_NextFrame]=(short)iMaxFrame;
         
   	// The bounds are stored as absolute frame entries so ComputeNextFrame can compare them with
   	// NextFrameIndex without going through the page again. For page start 20, min 1 and max 4,
   	// they are 21 and 24.
   	DrawDesc[DESC_MinFrameIndex]=(short)((m_SIndex[DrawDesc[DESC_PageIndex]]+iMinFrame));
   	DrawDesc[DESC_MaxFrameIndex]=(short)((m_SIndex[DrawDesc[DESC_PageIndex]]+iMaxFrame));
   	
   	
   	 DrawDesc[DESC_NextFrameIndex]=(short)(m_SIndex[DrawDesc[DESC_PageIndex]]+DrawDesc[DESC_NextFrame]);     
      // Clears any earlier end state, so a finished descriptor plays again after a page change.
      DrawDesc[DESC_End]=0;

      return true;
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 调整所有的帧绘制描述使其开始下一帧 -->                                                    
   //-------------------------------------------------------------------------------------
   public boolean ComputeNextFrame(short []DrawDesc) {
      // Returns false without touching the descriptor while the shared pause flag is set.
      if (m_bEnablePause) 
         return false;              
      else {
         {
            // 帧数++            
            
            if (DrawDesc[DESC_FrameCount]<32767)
               DrawDesc[DESC_FrameCount]++;
               
            // A descriptor that has already finished (End == -1) stays on its last frame.
            if (DrawDesc[DESC_End]<0) 
               return false;
            else {
               // 帧延时++
               {                  
                  // The delay counter rises first and is then compared. With a frame delay of 3,
                  // the first two calls wait and the third advances, so the frame stays up for 3
                  // ticks.
                  DrawDesc[DESC_DelayCount]++;
                  
                  // The delay byte is signed, so a stored value above 127 reads as negative and
                  // advances on every call.
                  if (m_FrameDelayCount[DrawDesc[DESC_NextFrameIndex]-m_FrameStartIndex]<=DrawDesc[DESC_DelayCount]) {
					  
                     DrawDesc[DESC_DelayCount]=0;                         

                     // Forward step: move to the next frame entry, and handle the case of running
                     // past the high bound.
                     if (DrawDesc[DESC_Dir]>0) {
                        {
                           DrawDesc[DESC_NextFrameIndex]++;  
                           
                           if (DrawDesc[DESC_NextFrameIndex]>DrawDesc[DESC_MaxFrameIndex]) {                        
                              // Play once: park on the last frame, mark End -1, and report false
                              // so the caller learns the run just ended.
                              if ((DrawDesc[DESC_Dir]&1)!=0) {
                                 DrawDesc[DESC_NextFrameIndex]=DrawDesc[DESC_MaxFrameIndex];
                                 DrawDesc[DESC_End]=-1;
                                 return false;
                              }
                              else {
                                 // Loop: wrap to the low bound. Adding 2 per wrap lets IsEnd
                                 // compare End>>1 with LoopCount, so 3 wraps give End 6 and a loop
                                 // count of 3.
                                 if ((DrawDesc[DESC_Dir]&2)!=0) {
                                    DrawDesc[DESC_NextFrameIndex]=DrawDesc[DESC_MinFrameIndex];
                                    if (DrawDesc[DESC_End]<32767) DrawDesc[DESC_End]+=2;                                              
                                 }
                                 else {
                                    // Bounce: flip the sign of the direction so the next steps run
                                    // backward, and continue from the frame before the high bound.
                                    DrawDesc[DESC_Dir]=(short)(-DrawDesc[DESC_Dir]);
                                    
                                    // On a one-frame range, max-1 drops below min and is clamped
                                    // back, so the descriptor holds that frame.
                                    DrawDesc[DESC_NextFrameIndex]=(short)(DrawDesc[DESC_MaxFrameIndex]-1);
                                    if (DrawDesc[DESC_NextFrameIndex]<DrawDesc[DESC_MinFrameIndex]) 
                                       DrawDesc[DESC_NextFrameIndex]=DrawDesc[DESC_MinFrameIndex];

                                        // Each bounce adds 1, so a full round trip (two bounces)
                                        // adds 2, which IsEnd counts as one loop.
                                        if (DrawDesc[DESC_End]<32767) 
                                       DrawDesc[DESC_End]++;
                                 } 
                              }
                           }                            
                        }                        
                     }
                     else {
                        {
                           // The backward step mirrors the forward step, with the bounds
                           // exchanged.
                           if (DrawDesc[DESC_Dir]<0) {
                              {
                                 DrawDesc[DESC_NextFrameIndex]--;                        
                                 
                                 if (DrawDesc[DESC_NextFrameIndex]<DrawDesc[DESC_MinFrameIndex]) {
                                    {
                                       // Bit 0 set (direction -1): stop on the first frame of the
                                       // range.
                                       if ((DrawDesc[DESC_Dir]&1)!=0) {
                                          DrawDesc[DESC_NextFrameIndex]=DrawDesc[DESC_MinFrameIndex];
                                          DrawDesc[DESC_End]=-1;
                                          return false;
                                       }
                                       else {
                                          // Bit 1 set (direction -2): wrap to the high bound and
                                          // count a loop.
                                          if ((DrawDesc[DESC_Dir]&2)!=0) {
                                             DrawDesc[DESC_NextFrameIndex]=DrawDesc[DESC_MaxFrameIndex];
                                             if (DrawDesc[DESC_End]<32767) DrawDesc[DESC_End]+=2;                                                   
                                          }
                                          else {
                                             // Direction -4 flips to +4 and continues from the
                                             // frame after the low bound.
                                             DrawDesc[DESC_Dir]=(short)(-DrawDesc[DESC_Dir]);

                                             // The clamp keeps a one-frame range on its only
                                             // frame.
                                             DrawDesc[DESC_NextFrameIndex]=(short)(DrawDesc[DESC_MinFrameIndex]+1);
                                             if (DrawDesc[DESC_NextFrameIndex]>DrawDesc[DESC_MaxFrameIndex]) 
                                                DrawDesc[DESC_NextFrameIndex]=DrawDesc[DESC_MaxFrameIndex];

                                             if (DrawDesc[DESC_End]<32767) 
                                                DrawDesc[DESC_End]++;
                                          } 
                                       }                            
                                    }                        
                                 }                                 
                              }
                           }
                           else 
                              {
                                 	     // Direction 0 ends the descriptor the first time its
                                 	     // frame delay runs out, and it then stays on that frame.
                                 	     DrawDesc[DESC_End]=-1;
									    return false; 
								  }
                        }                        
                     }
                  }
               }
            }
         }                  
         // True means the descriptor is still running, whether it advanced or is still waiting out
         // a delay. Looping descriptors keep advancing after reaching LoopCount, and IsEnd is what
         // reports that.
         return true;
      }
   }
   //-------------------------------------------------------------------------------------
   // 函数:判断绘制描述是否动画结束            
   //-------------------------------------------------------------------------------------
   public static boolean IsEnd(short []DrawDesc) {
   
      {
         // Reads only the descriptor, which is why the method can be static. A stopped direction
         // counts as finished.
         if (DrawDesc[DESC_Dir]==0) 
            return true;
         else {
            // Play-once directions (+1 and -1) finish only when ComputeNextFrame has set End to
            // -1.
            if ((DrawDesc[DESC_Dir]&1)!=0) 
               return DrawDesc[DESC_End]<0;
            else {
               // Loop and bounce modes finish when the completed loops, End>>1, reach LoopCount.
               // For example, End 5 with LoopCount 2 gives 2 >= 2, which is finished.
               if (DrawDesc[DESC_LoopCount]>0) {
     						// With a LoopCount of 0 or less, loop and bounce descriptors never
     						// report an end.
     						return (DrawDesc[DESC_End]>>1)>=DrawDesc[DESC_LoopCount];
       
                  } 
               else
                  return false;
            }
         }
      }
   }                  
   //-------------------------------------------------------------------------------------
   // 函数:<-- 得到一个绘制描述循环次数 -->                                                           
   //-------------------------------------------------------------------------------------
   public static int GetLoopCount(short []DrawDesc) {
      // A positive End gives completed loops (End 6 gives 3). Otherwise End is 0 or -1, and the
      // result is 0 or 1 finished play-throughs.
      return DrawDesc[DESC_End]>0?(DrawDesc[DESC_End]>>1):-DrawDesc[DESC_End];
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 得到一个绘制描述当前帧延迟时间 -->                                                       
   //-------------------------------------------------------------------------------------
   public int GetNextFrameDelayCount(short []DrawDesc) {
      // Ticks the upcoming frame will stay up, found by the same frame offset ComputeNextFrame
      // uses.
      return m_FrameDelayCount[DrawDesc[DESC_NextFrameIndex]-m_FrameStartIndex];
   }    
   //-------------------------------------------------------------------------------------
   // 函数:<-- 得到一个绘制描述下一帧的处理值 -->                                                       
   //-------------------------------------------------------------------------------------
   public int GetNextProcValue(short []DrawDesc) {
		// Value of the frame that the next DrawDesc will show.
		return m_FrameProcValue[DrawDesc[DESC_NextFrameIndex]-m_FrameStartIndex];
   } 
   //-------------------------------------------------------------------------------------
   // 函数:<-- 得到一个绘制描述当前帧的处理值 -->                                                       
   //-------------------------------------------------------------------------------------
	 public int GetProcValue(short []DrawDesc) {
		// Value of the frame last drawn. CurrentFrameIndex is -1 until the first DrawDesc with
		// drawing on, so calling this earlier indexes before the array.
		return m_FrameProcValue[DrawDesc[DESC_CurrentFrameIndex]-m_FrameStartIndex];
   } 
   //-------------------------------------------------------------------------------------
   // 函数:<-- 得到帧在页中的序号 -->                                                       
   //-------------------------------------------------------------------------------------
   public int GetRealFrame(short []DrawDesc,int iFrameIndex) {
      // Converts an absolute frame entry to its number within the descriptor's page. Entry 23 on a
      // page starting at 20 gives 3.
      return iFrameIndex-m_SIndex[DrawDesc[DESC_PageIndex]];
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 得到最大节点号 -->                                                       
   //-------------------------------------------------------------------------------------
   public int GetMaxNode() {
      // Highest valid node number, using m_SIndex[0] as the node count.
      return m_SIndex[0]-1;
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 得到节点的最大页号 -->                                                       
   //-------------------------------------------------------------------------------------
   public int GetMaxPage(int iNode) {
      // Last page number of the node, inclusive. Pages at entries 4..6 give 2.
      return m_EIndex[iNode]-m_SIndex[iNode];
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 得到页的最大帧号 -->                                                       
   //-------------------------------------------------------------------------------------
   public int GetMaxFrame(int iNode,int iPage) {
      // Resolves the page entry first, then returns the page's last frame number, inclusive.
      int iPageIndex=m_SIndex[iNode]+iPage;
      return m_EIndex[iPageIndex]-m_SIndex[iPageIndex];
   }
   
   
  //---------------------------------------------------------------------------------------------------------------------
   // 函数: 根据数据块得到历表数据的整数值
   // 参数: Layer,数据块
   //         : iIndex,离数据块开始的索引位置
   // 返回值: 整数值
   //---------------------------------------------------------------------------------------------------------------------
   public short GetLayerData(short []Layer,int iIndex) {
      {
         
         
         // A 1024 header forwards the whole lookup, including index 0, to the layer named in word
         // 1. Without this check, 1024 would decode as type 0 with link position 1.
         if (Layer[0]==1024)
            return GetLayerData(m_LayerData[Layer[1]],iIndex);
         else
         
         if (iIndex==0) 
            return (short)(Layer[0]&1023);   
         else {
            // The header's low 10 bits hold the type, returned for index 0. Bits 10 to 15 hold a
            // link position. A header of 0x0801 is type 1 with link 2.
            int iLinkNum=(Layer[0]&64512)>>10;

         
            // Words before the link position, or every word when there is no link, come from this
            // layer itself.
            if (iLinkNum==0||iIndex<iLinkNum) 
               return Layer[iIndex];
            else {
               // From the link position on, the same index is read from the layer whose number is
               // stored at that position. The linked layer thus supplies the tail of the record,
               // and the chain may continue through its own header.
               return GetLayerData(m_LayerData[Layer[iLinkNum]],iIndex);
            }
         }
      }
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 得到帧的一个层 -->                                                        
   //-------------------------------------------------------------------------------------
   public short []GetLayer(int iNode,int iPage,int iFrame,int iLayer) {
     // Three lookups: node to page entry, page entry to frame entry, frame entry to first layer
     // index. The layer number is then added. DrawLayer by index uses the same path.
     int iLayerIndex=m_SIndex[m_SIndex[m_SIndex[iNode]+iPage]+iFrame]+iLayer;
     short []Layer=m_LayerData[iLayerIndex];
         
     // Only one level of reference is followed here, while DrawLayer follows references for as
     // long as they chain.
     if (Layer[0]==1024) 
         Layer=m_LayerData[Layer[1]];
         
      return Layer;
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 得到帧的层数目 -->                                                         
   //-------------------------------------------------------------------------------------
   public int GetLayerCount(int iNode,int iPage,int iFrame) {
      int iFrameIndex=m_SIndex[m_SIndex[iNode]+iPage]+iFrame;

      // The end is inclusive, so a frame whose layers run from 40 to 42 has 3.
      return m_EIndex[iFrameIndex]-m_SIndex[iFrameIndex]+1;
   }     
   //-------------------------------------------------------------------------------------
   // 函数:<-- 绘制图片 -->                                                         
   //-------------------------------------------------------------------------------------
   public void DrawClipImage(Graphics g, int iX,int iY,int iImage,int iClipX,int iClipY,int iClipW,int iClipH) {
      // The image is loaded before g is checked, so a call with a null Graphics still loads and
      // caches the image.
      if (!LoadImage(iImage)) 
         return ;
      else {
         if (g==null) 
            return ; 
         else {
            // clipRect intersects with the current clip instead of replacing it, so callers reset
            // the clip first. DrawLayer does this with setClip to the screen rectangle.
            g.clipRect(iX,iY,iClipW,iClipH);
            // The whole image is shifted so that source point (iClipX,iClipY) lands on (iX,iY),
            // and the clip leaves only the wanted window. A 16x16 tile at source (32,0) drawn at
            // (100,50) places the image at (68,50), and only 100..115 by 50..65 shows.
            g.drawImage(m_Image[iImage],iX-iClipX,iY-iClipY,Graphics.TOP|Graphics.LEFT);
         }
      }
   } 
   //-------------------------------------------------------------------------------------
   // 函数:<-- 使用图片块排列方式绘制图片 -->                                                          
   //-------------------------------------------------------------------------------------
   public void DrawBrickImage(Graphics g, int iDrawX,
                              int iDrawY,
                              int iImage,
                              int iClipX,
                              int iClipY,
                              int iClipW,
                              int iClipH,
                              int iCountX,
                              int iCountY) {      
      // Tiles one source rectangle iCountX by iCountY times, each copy offset by the tile width
      // and height. A count of 0 or less on either axis draws nothing.
      if (!LoadImage(iImage)) 
         return ;
      else {
         {
			    // As in DrawClipImage, the image is loaded even when no Graphics is given.
			    if (g==null)return;
            int iOrgDrawX=iDrawX;
            
            for (int y=0;y<iCountY;y++) {    
               {
                  iDrawX=iOrgDrawX;
               
                  for (int x=0;x<iCountX;x++) {
                     {
      		// The screen clip is restored for each tile because the previous tile's clipRect
      		// narrowed it. Without the reset, every tile after the first would be clipped away.
      		g.setClip(SCREEN_LEFT, SCREEN_TOP,SCREEN_WIDTH,SCREEN_HEIGHT);
			g.clipRect(iDrawX,iDrawY,iClipW,iClipH);
			g.drawImage(m_Image[iImage],iDrawX-iClipX,iDrawY-iClipY,Graphics.TOP|Graphics.LEFT);
                        // Steps right by the tile width. The x position is reset at the start of
                        // the next row.
                        iDrawX+=iClipW;
                     }
                  }
               }
               
               // Steps down by the tile height after each full row.
               iDrawY+=iClipH;
            }
         }
      }
   } 
   //-------------------------------------------------------------------------------------
   // 函数:<-- 绘制描述的当前帧并计算下一帧 -->                                                       
   //-------------------------------------------------------------------------------------
   public void DrawDesc(Graphics g, short []DrawDesc,boolean bDraw,boolean bPause) {
      // With bDraw false, the frame is not drawn and CurrentFrameIndex keeps the last drawn frame.
      // The descriptor still advances unless bPause is set.
      if (bDraw) {
         DrawFrameS(g,DrawDesc,DrawDesc[DESC_DrawX],DrawDesc[DESC_DrawY],DrawDesc[DESC_NextFrameIndex]);
         // The drawn frame is recorded before advancing, so GetProcValue refers to what is on
         // screen and GetNextProcValue to what comes next.
         DrawDesc[DESC_CurrentFrameIndex]=DrawDesc[DESC_NextFrameIndex];
      }
      // bPause holds this descriptor only, while m_bEnablePause inside ComputeNextFrame holds all
      // of them.
      if (!bPause)
         ComputeNextFrame(DrawDesc);
   }
   //-------------------------------------------------------------------------------------
   public void DrawDesc(Graphics g, short []DrawDesc,int iShiftX,int iShiftY) {
      // The shift applies only to this draw, and the stored DrawX/DrawY stay unchanged.
      DrawFrameS(g,DrawDesc,DrawDesc[DESC_DrawX]+iShiftX,DrawDesc[DESC_DrawY]+iShiftY,DrawDesc[DESC_NextFrameIndex]);
      DrawDesc[DESC_CurrentFrameIndex]=DrawDesc[DESC_NextFrameIndex];
      ComputeNextFrame(DrawDesc);
   }
   //-------------------------------------------------------------------------------------
   public void DrawDesc(Graphics g, short []DrawDesc) {
      // Draw, record and advance happen in one call, the same sequence as the bDraw-true, unpaused
      // case above.
      DrawFrameS(g,DrawDesc,DrawDesc[DESC_DrawX],DrawDesc[DESC_DrawY],DrawDesc[DESC_NextFrameIndex]);
      DrawDesc[DESC_CurrentFrameIndex]=DrawDesc[DESC_NextFrameIndex];
      ComputeNextFrame(DrawDesc);
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 按图层顺序绘制帧图层 -->                                                       
   //-------------------------------------------------------------------------------------
   public void DrawFrame(Graphics g, short []DrawDesc,
                                 int iDrawX,
                                 int iDrawY,
                                 int iNode,
                                 int iPage,
                                 int iFrame) {
	// Resolves node, page and frame to the frame entry that DrawFrameS expects, bypassing any
	// descriptor state.
	int iFrameIndex=m_SIndex[m_SIndex[iNode]+iPage]+iFrame;
	DrawFrameS(g,DrawDesc,iDrawX,iDrawY,iFrameIndex);	
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 按图层顺序绘制帧图层 -->                                                       
   //-------------------------------------------------------------------------------------
   public void DrawFrameS(Graphics g, short []DrawDesc,
								  int iX,
                                 int iY,
                                 int iFrameSIndex){
		// Layers are drawn from the first to the last inclusive, so later layers paint over
		// earlier ones.
		for (int i=m_SIndex[iFrameSIndex];i<=m_EIndex[iFrameSIndex];i++) {
               {
                  DrawLayer(g,DrawDesc,iX,iY,m_LayerData[i]);
               }
            }
   }
    //-------------------------------------------------------------------------------------
   // 函数:<-- 按图层顺序绘制层 -->                                                        
   //-------------------------------------------------------------------------------------
   public void DrawLayer(Graphics g, short []DrawDesc,
                                 int iDrawX,
                                 int iDrawY,
                                 int iNode,
                                 int iPage,
                                 int iFrame,
                                 int iLayer) {
      {
         // The same three-step lookup as GetLayer. References are left for DrawLayer to follow.
         int iLayerIndex=m_SIndex[m_SIndex[m_SIndex[iNode]+iPage]+iFrame]+iLayer;
         
         DrawLayer(g,DrawDesc,iDrawX,iDrawY,m_LayerData[iLayerIndex]);
      }
   }
     /////////////////////////---特殊绘图---///////////////////////////
   public void DrawLayerSpecial(Graphics g, 
                                 int iX,
                                 int iY,
								 int iClipX,                               
								 int iClipY,                                
								 int iClipW,                                  
								 int iClipH,                                  
                                 short []Layer) {                                    
      // A null layer (a zero-length slot from LoadAni) draws nothing.
      if (Layer==null) {
         return ;
      }
      
      if (g!=null) {
          // The screen clip is restored before DrawClipImage narrows it.
          g.setClip(SCREEN_LEFT, SCREEN_TOP,SCREEN_WIDTH,SCREEN_HEIGHT);
      // 图片
         if (Layer[0]==1) {
            int iImage=Layer[1];
            int iDrawX=Layer[2];
            int iDrawY=Layer[3];
            int iLeft=Layer[4];
            int iTop=Layer[5];
            int iWidth=Layer[6];
            int iHeight=Layer[7];
	    // The requested window is kept inside the layer's source rectangle. For a layer source of
	    // (10,0,40,20) and a request of (0,5,100,10), the window becomes (10,5,40,10). Only image
	    // layers (type 1) are drawn here, and references are not followed.
	    if(iClipX<iLeft)
					iClipX=iLeft;
				if(iClipY<iTop)
 					iClipY=iTop;
				if(iClipW> iWidth)
					iClipW= iWidth;
				if(iClipH> iHeight)
					iClipH= iHeight;
	 // Positioned like a normal image layer: the call origin plus the layer's own draw offset.
	 DrawClipImage(g,iX+iDrawX,iY+iDrawY,iImage,iClipX,iClipY,iClipW,iClipH);
	}
		}
	}

   //-------------------------------------------------------------------------------------
   // 函数:<-- 按图层顺序绘制层 -->                                                        
   //-------------------------------------------------------------------------------------
   public void DrawLayer(Graphics g, short []DrawDesc,
                                 int iX,
                                 int iY,
                                 short []Layer) {                      
      // Null slots come from zero-length layer records and produce no output.
      if (Layer==null) {
         return ;
      }
      
      // 引用其它层
      if (Layer[0]==1024) {
         // References are followed recursively, so a chain of 1024 layers resolves to the final
         // target.
         DrawLayer(g,DrawDesc,iX,iY,m_LayerData[Layer[1]]);
         return ;
      }
      
      if (g!=null) {
          // The clip is reset only when drawing for real. With a null g, the image branches below
          // still run and only load their images.
          g.setClip(SCREEN_LEFT, SCREEN_TOP,SCREEN_WIDTH,SCREEN_HEIGHT);
      }
      
      // 图片
      if (Layer[0]==1) {
         // Image layer: image number, draw offset x/y, then the source rectangle left, top, width
         // and height.
         int iImage=Layer[1];
         int iDrawX=Layer[2];
         int iDrawY=Layer[3];
         int iLeft=Layer[4];
         int iTop=Layer[5];
         int iWidth=Layer[6];
         int iHeight=Layer[7];
 DrawClipImage(g,iX+iDrawX,iY+iDrawY,iImage,iLeft,iTop,iWidth,iHeight);
      }
      else 
      
      // 图片块
      if (Layer[0]==2) {
         // Brick layer: image number, draw offset, source rectangle, then repeat counts across and
         // down.
         int iImage=Layer[1];
         int iDrawX=Layer[2];
         int iDrawY=Layer[3];
         int iClipX=Layer[4];
         int iClipY=Layer[5];
         int iClipW=Layer[6];
         int iClipH=Layer[7];
         int iCountX=Layer[8];
         int iCountY=Layer[9];

  	     DrawBrickImage(g,iX+iDrawX,iY+iDrawY,iImage,iClipX,iClipY,iClipW,iClipH,iCountX,iCountY);
      }
      else         
      
      // 文字块
      if (Layer[0]==4) {
         // Text layer: text block, draw offset, first row, row count, effect mode and effect
         // distance, then three colour words.
         int iTextIndex=Layer[1];
         int iDrawX=Layer[2];
         int iDrawY=Layer[3];
         int iStartRow=Layer[4];
         int iRowCount=Layer[5];
         int iDrawMode=Layer[6];
         int iDrawCount=Layer[7];
         int i2Color1=Layer[8];
         int i2Color2=Layer[9];
         int i2Color3=Layer[10];
         // Each colour takes its high 16 bits from one word and its low 8 bits from one byte of
         // word 10. Words 0x1234, 0x0A0B and 0x5678 give 0x123478 and 0x0A0B56.
         int iColor1=(i2Color1<<8)+(i2Color3&0xff);
         int iColor2=(i2Color2<<8)+((i2Color3&0xff00)>>8);
       
         // With no text section loaded, or an index past the loaded blocks, the layer is skipped.
         if (m_TextString==null) 
            return ;
         else {
            if (iTextIndex>=m_TextString.length) 
               return ;
            else
               DrawText(g,m_TextString[iTextIndex],iX+iDrawX,iY+iDrawY,iStartRow,iRowCount,iDrawMode,iDrawCount,iColor1,iColor2,Graphics.TOP|Graphics.LEFT);
         }
      }
      else         
      // 文字块(不绘制)
      if (Layer[0]==5) {
         // Type 5 decodes a text record into locals only and produces no output.
         int iTextIndex=Layer[1];
         int iDrawX=Layer[2];
         int iDrawY=Layer[3];
         int iWidth=Layer[4];
         int iHeight=Layer[5];
         int iDrawMode=Layer[6];
         int iDrawCount=Layer[7];
         int i2Color1=Layer[8];
         int i2Color2=Layer[9];
         int i2Color3=Layer[10];
         int iColor1=(i2Color1<<8)+(i2Color3&0xff);
         int iColor2=(i2Color2<<8)+((i2Color3&0xff00)>>8);
         int iText  =Layer[11];
      }
      else         
      
      // 以下层类型只读取数据,不绘制
      if (Layer[0]==16) {
 
         // Types 16 to 19 are decoded into locals only and produce no output. Each packs two byte
         // values into one word, the low byte read as iMaxRight and the high byte as iMaxLeft.
         int iDrawX=Layer[1];
         int iDrawY=Layer[2];
         int iMaxRight=Layer[3]&0xff;
         int iMaxLeft=(Layer[3]>>8)&0xff;
        
      }
      else         
      
      if (Layer[0]==17) {
        
         int iDrawX=Layer[1];
         int iDrawY=Layer[2];
         int iWidth=Layer[3];
         int iHeight=Layer[4];
         int iMaxRight=Layer[5]&0xff;
         int iMaxLeft=(Layer[5]>>8)&0xff;
        
      }
      else         
      
      if (Layer[0]==18) {
         int iDrawY=Layer[1];
         int iMaxRight=Layer[2]&0xff;
         int iMaxLeft=(Layer[2]>>8)&0xff;
  
      }
      else
      
      if (Layer[0]==19) {
         int iDrawX=Layer[1];
         int iMaxRight=Layer[2]&0xff;
         int iMaxLeft=(Layer[2]>>8)&0xff;
  
      }
      else 
      if (g!=null)
      {
         // 填充矩形
         if (Layer[0]==6) {
            // Solid fill: offset, size, and a colour built from words 5 and 6.
            int iDrawX=Layer[1];
            int iDrawY=Layer[2];
            int iWidth=Layer[3];
            int iHeight=Layer[4];
            // Word 5 supplies the bits above the low 8, and word 6 is added as the low part, so
            // 0x00FF and 0x0080 give 0xFF80.
            int iColor=(Layer[5]<<8)+Layer[6];
        
            DrawFillRect(g,iX+iDrawX,iY+iDrawY,iWidth,iHeight,iColor);
         }
         else
         // 填充背景色(ud)
         if (Layer[0]==7) {
            // Vertical gradient: the low bytes of words 5 to 7 give the starting RGB, the high
            // bytes give signed per-band steps, and word 8 gives the band height.
            int iDrawX=Layer[1];
            int iDrawY=Layer[2];
            int iWidth=Layer[3];
            int iHeight=Layer[4];
            int iColorR=Layer[5]&0xFF;
            int iColorG=Layer[6]&0xFF;
            int iColorB=Layer[7]&0xFF;
            // The cast to byte makes steps signed, from -128 to 127. A word of 0xFE10 gives a
            // start of 16 and a step of -2.
            int iAddColorR=(byte)((Layer[5]>>8)&0xFF);
            int iAddColorG=(byte)((Layer[6]>>8)&0xFF);
            int iAddColorB=(byte)((Layer[7]>>8)&0xFF);
            int iAddY=Layer[8];
       
            DrawFillUDColorRect(g,iX+iDrawX,iY+iDrawY,iWidth,iHeight,iColorR,iColorG,iColorB,iAddColorR,iAddColorG,iAddColorB,iAddY);
         }
	else
         // 填充背景色(lr),不绘制
         if (Layer[0]==8) {
            // Type 8 is decoded into locals only and produces no output.
            int iDrawX=Layer[1];
            int iDrawY=Layer[2];
            int iWidth=Layer[3];
            int iHeight=Layer[4];
            int iColorR=Layer[5]&0xFF;
            int iColorG=Layer[6]&0xFF;
            int iColorB=Layer[7]&0xFF;
            int iAddColorR=(byte)((Layer[5]>>8)&0xFF);
            int iAddColorG=(byte)((Layer[6]>>8)&0xFF);
            int iAddColorB=(byte)((Layer[7]>>8)&0xFF);
            int iAddX=Layer[8];
         }
         else
         // 节点矩形
         if (Layer[0]==9) {
            // Hatched rectangle: offset, size and colour, drawn with 45-degree lines by
            // DrawNodeRect.
            int iDrawX=Layer[1];
            int iDrawY=Layer[2];
            int iWidth=Layer[3];
            int iHeight=Layer[4];
            int iColor=(Layer[5]<<8)+Layer[6];  
            

        
            DrawNodeRect(g,iX+iDrawX,iY+iDrawY,iWidth,iHeight,iColor);
         }
         else      
         // 水平线矩形
        
         if (Layer[0]==10) {
            // Horizontal line fill: offset, size, colour, and word 7 as the spacing between lines.
            int iDrawX=Layer[1];
            int iDrawY=Layer[2];
            int iWidth=Layer[3];
            int iHeight=Layer[4];
            int iColor=(Layer[5]<<8)+Layer[6];
            int iAddY=Layer[7];   
            
            DrawHorizonRect(g,iX+iDrawX,iY+iDrawY,iWidth,iHeight,iColor,iAddY);
         }
         else 

         // 水平彩色线矩形
         if (Layer[0]==11) {

            // Horizontal lines with a colour step per line. The start and the signed steps are
            // packed as in the gradient fill, with word 8 as the spacing.
            int iDrawX=Layer[1];
            int iDrawY=Layer[2];
            int iWidth=Layer[3];
            int iHeight=Layer[4];
            int iColorR=Layer[5]&0xFF;
            int iColorG=Layer[6]&0xFF;
            int iColorB=Layer[7]&0xFF;
 
            int iAddColorR=(byte)((Layer[5]>>8)&0xFF);
            int iAddColorG=(byte)((Layer[6]>>8)&0xFF);
            int iAddColorB=(byte)((Layer[7]>>8)&0xFF);
            int iAddY=Layer[8];
            
          DrawHorizonColorRect(g,iX+iDrawX,iY+iDrawY,iWidth,iHeight,iColorR,iColorG,iColorB,iAddColorR,iAddColorG,iAddColorB,iAddY);
         }
         else
         // 垂直线矩形
         if (Layer[0]==12) {
            // Vertical line fill: offset, size, colour, and word 7 as the spacing between columns.
            int iDrawX=Layer[1];
            int iDrawY=Layer[2];
            int iWidth=Layer[3];
            int iHeight=Layer[4];
            int iColor=(Layer[5]<<8)+Layer[6]; 
            int iAddX=Layer[7];
     
            DrawVerticalRect(g,iX+iDrawX,iY+iDrawY,iWidth,iHeight,iColor,iAddX);
         }
	     else
                     // 垂直彩色矩形
         if (Layer[0]==13) {
            // Vertical lines with a colour step per column, packed as in the horizontal version.
            int iDrawX=Layer[1];
            int iDrawY=Layer[2];
            int iWidth=Layer[3];
            int iHeight=Layer[4];
            int iColorR=Layer[5]&0xFF;
            int iColorG=Layer[6]&0xFF;
            int iColorB=Layer[7]&0xFF;
            int iAddColorR=(byte)((Layer[5]>>8)&0xFF);
            int iAddColorG=(byte)((Layer[6]>>8)&0xFF);
            int iAddColorB=(byte)((Layer[7]>>8)&0xFF);
            int iAddX=Layer[8];

           
				
         DrawVerticalColorRect(g,iX+iDrawX,iY+iDrawY,iWidth,iHeight,iColorR,iColorG,iColorB,iAddColorR,iAddColorG,iAddColorB,iAddX);
         }

      }
   } 
   //-------------------------------------------------------------------------------------
   // 函数:<-- 绘制矩形 -->                                                         
   //-------------------------------------------------------------------------------------
   public void DrawRect(Graphics g, int iDrawX,int iDrawY,int iDrawW,int iDrawH,int iColor) {
	  
      // Resets the clip and draws an outline. Unlike the layer paths, it expects a non-null
      // Graphics.
      g.setClip(SCREEN_LEFT,SCREEN_TOP,SCREEN_WIDTH,SCREEN_HEIGHT);
      g.setColor(iColor);
      g.drawRect(iDrawX,iDrawY,iDrawW,iDrawH);
   }  
   //-------------------------------------------------------------------------------------
   // 函数:<-- 填充矩形 -->                                                         
   //-------------------------------------------------------------------------------------
   public void DrawFillRect(Graphics g, int iDrawX,int iDrawY,int iDrawW,int iDrawH,int iColor) {
  
          // The screen clip is set before filling, so a narrowed clip from an earlier layer does
          // not trim the fill.
          g.setClip(SCREEN_LEFT,SCREEN_TOP,SCREEN_WIDTH,SCREEN_HEIGHT);
          g.setColor(iColor);
          g.fillRect(iDrawX,iDrawY,iDrawW,iDrawH);
      
   }    
   //-------------------------------------------------------------------------------------
   // 函数:<-- 填充渐变背景矩形 -->                                                         
   //-------------------------------------------------------------------------------------
   public void DrawFillUDColorRect(Graphics g, int iDrawX,
                                               int iDrawY,
                                               int iDrawW,
                                               int iDrawH,
                                               int iColorR,
                                               int iColorG,
                                               int iColorB,
                                               int iAddColorR,
                                               int iAddColorG,
                                               int iAddColorB,
                                               int iAddY) {
         {
            // Narrows the current clip to the rectangle, so the last band, which may run past the
            // bottom edge, is trimmed.
            g.clipRect(iDrawX,iDrawY,iDrawW,iDrawH);

            // Bands start at the top and step down by iAddY. A height of 10 with a step of 4 fills
            // bands at 0, 4 and 8, the last trimmed to 2 rows. iAddY must be positive, or y never
            // reaches the end.
            for (int y=iDrawY,iYEnd=iDrawY+iDrawH;y<iYEnd;y+=iAddY) {
               {                 
			    // 颜色越界时沿用上一种颜色
			    if (iColorR>=0&&iColorG>=0&&iColorB>=0&&iColorR<=255&&iColorG<=255&&iColorB<=255)
                  g.setColor(iColorR,iColorG,iColorB); 
                 
                  // Each band is filled with the latest in-range colour. If the start colour is
                  // out of range, the Graphics keeps whatever colour it had before.
                  g.fillRect(iDrawX,y,iDrawW,iAddY);
             
                  // The colour steps after each band, so band k uses start + k*step. A start of 16
                  // with a step of -2 gives 16, 14, 12.
                  iColorR+=iAddColorR;
                  iColorG+=iAddColorG;
                  iColorB+=iAddColorB;
               }
            }
		
	
         }
   }
    //-------------------------------------------------------------------------------------
   // 函数:<-- 填充渐变前景矩形(lr) -->                                                         
   //-------------------------------------------------------------------------------------
   		public void DrawFillLRColorRect(Graphics g, int iDrawX,
                                               int iDrawY,
                                               int iDrawW,
                                               int iDrawH,
                                               int iColorR,
                                               int iColorG,
                                               int iColorB,
                                               int iAddColorR,
                                               int iAddColorG,
                                               int iAddColorB,
                                               int iAddX) {
         {
            // Clipping trims the last stripe when the width is not a multiple of iAddX.
            g.clipRect(iDrawX,iDrawY,iDrawW,iDrawH);

            for (int x=iDrawX,iXEnd=iDrawX+iDrawW;x<iXEnd;x+=iAddX) {
               {
					
                  // No range check here. Graphics.setColor(r,g,b) throws IllegalArgumentException
                  // for a component outside 0..255, so the steps must stay in range over the whole
                  // width.
                  g.setColor(iColorR,iColorG,iColorB);                  
                  g.fillRect(x,iDrawY,iAddX,iDrawH);
               
                  iColorR+=iAddColorR;
                  iColorG+=iAddColorG;
                  iColorB+=iAddColorB;
               }
            }
         }
      }
      //-------------------------------------------------------------------------------------
   // 函数:<-- 绘制斜线填充矩形 -->                                                         
   //-------------------------------------------------------------------------------------
   public void DrawNodeRect(Graphics g, int iDrawX,int iDrawY,int iDrawW,int iDrawH,int iColor) {
      {
         // The colour is set before clipping, and the clip trims the diagonals to the rectangle.
         g.setColor(iColor);
         g.clipRect(iDrawX,iDrawY,iDrawW,iDrawH);
         // The diagonals run from (x, y) to (x+h, y+h). Starting h pixels to the left lets lines
         // that begin outside the box still cross its lower-left part.
         int iEndX=iDrawX+iDrawW+iDrawH;
         iDrawX-=iDrawH;
         
            // Lines are 2 pixels apart. For x=0, w=10 and h=4, lines start at -4, -2, ..., 12.
            for (;iDrawX<iEndX;iDrawX+=2) g.drawLine(iDrawX,iDrawY,iDrawX+iDrawH,iDrawY+iDrawH);
         
      }
   } 
   //-------------------------------------------------------------------------------------
   // 函数:<-- 绘制水平线填充矩形 -->                                                         
   //-------------------------------------------------------------------------------------
   public void DrawHorizonRect(Graphics g, int iDrawX,int iDrawY,int iDrawW,int iDrawH,int iColor,int iInc) {
      {
         g.clipRect(iDrawX,iDrawY,iDrawW,iDrawH);
         // The height and width become bottom and right coordinates, which serve as the loop bound
         // and the line end.
         iDrawH+=iDrawY;
         iDrawW+=iDrawX;
         g.setColor(iColor);
         
            // Lines every iInc rows from the top, so a spacing of 1 fills the rectangle solid.
            // iInc must be positive for the loop to end.
            for (;iDrawY<iDrawH;iDrawY+=iInc) g.drawLine(iDrawX,iDrawY,iDrawW,iDrawY);
   
      }
   }  
   //-------------------------------------------------------------------------------------
   // 函数:<-- 绘制水平彩色线 -->                                                         
   //-------------------------------------------------------------------------------------
	   public void DrawHorizonColorRect(Graphics g, int iDrawX,
                                               int iDrawY,
                                               int iDrawW,
                                               int iDrawH,
                                               int iColorR,
                                               int iColorG,
                                               int iColorB,
                                               int iAddColorR,
                                               int iAddColorG,
                                               int iAddColorB,
                                               int iAddY) {
      {
         // The clip keeps each line, which ends one pixel past the right edge, inside the
         // rectangle.
         g.clipRect(iDrawX,iDrawY,iDrawW,iDrawH);
         iDrawH+=iDrawY;
	 iDrawW+=iDrawX;

            for (;iDrawY<iDrawH;iDrawY+=iAddY) {
               {

                  
                  // Each line gets its own colour, with no range check, so stepped components
                  // leaving 0..255 make setColor throw.
                  g.setColor(iColorR,iColorG,iColorB);
                  g.drawLine(iDrawX,iDrawY,iDrawW,iDrawY);
                  
             
                  iColorR+=iAddColorR;
                  iColorG+=iAddColorG;
                  iColorB+=iAddColorB;
               }
            }
		
	
         }
      }
   
   //-------------------------------------------------------------------------------------
   // 函数:<-- 绘制垂直线填充矩形 -->                                                         
   //-------------------------------------------------------------------------------------
   public void DrawVerticalRect(Graphics g, int iDrawX,int iDrawY,int iDrawW,int iDrawH,int iColor,int iInc) {
      {
         g.clipRect(iDrawX,iDrawY,iDrawW,iDrawH);
         iDrawH+=iDrawY;
         iDrawW+=iDrawX;
         g.setColor(iColor);
         
         // Columns every iInc pixels from the left edge, each spanning the full height.
         for (;iDrawX<iDrawW;iDrawX+=iInc) 
            g.drawLine(iDrawX,iDrawY,iDrawX,iDrawH);      
      }
   }
   	
   //-------------------------------------------------------------------------------------
   // 函数:<-- 绘制垂直彩色线 -->                                                         
   //-------------------------------------------------------------------------------------
	public void DrawVerticalColorRect(Graphics g, int iDrawX,
                                               int iDrawY,
                                               int iDrawW,
                                               int iDrawH,
                                               int iColorR,
                                               int iColorG,
                                               int iColorB,
                                               int iAddColorR,
                                               int iAddColorG,
                                               int iAddColorB,
                                               int iAddX) {
      {

         // Same layout as DrawHorizonColorRect, turned into columns stepping right by iAddX.
         g.clipRect(iDrawX,iDrawY,iDrawW,iDrawH);
         iDrawH+=iDrawY;
         iDrawW+=iDrawX;

            for (;iDrawX<iDrawW;iDrawX+=iAddX) {
               {

                  
                  // Column k uses start + k*step. The values must stay within 0..255, or setColor
                  // throws.
                  g.setColor(iColorR,iColorG,iColorB);
                  g.drawLine(iDrawX,iDrawY,iDrawX,iDrawH);
                  
             
                  iColorR+=iAddColorR;
                  iColorG+=iAddColorG;
                  iColorB+=iAddColorB;
               }
            }
         }
      }
   
   //-------------------------------------------------------------------------------------
   // 函数:<-- 绘制一个文字串 -->                                                           
   //-------------------------------------------------------------------------------------
   public void DrawString(Graphics g, String Text,int iDrawX,int iDrawY,int iDrawMode,int iDrawCount,int iColor1,int iColor2,int iAlign) {
      
// Text helpers draw nothing without a Graphics, unlike the image paths, which still load.
if (g==null)
	 return;

   // Eight unit offsets selected by the low 3 bits of the mode: 0 is down-right, 1 down, 2
   // down-left, 3 left, 4 up-left, 5 up, 6 up-right, 7 right.
   int [][]DrawWay={
       {1,1},
       {0,1},
       {-1,1},
       {-1,0},
       {-1,-1},
       {0,-1},
       {1,-1},
       {1,0}
   };
         // The undoubled x step is kept in iXAdd for the side-by-side copy of style 16.
         int iIncX=DrawWay[iDrawMode&7][0];
         int iIncY=DrawWay[iDrawMode&7][1];
         int iXAdd=iIncX;
     
         // Mode bit 3 doubles the spacing between the shadow copies.
         if ((iDrawMode&8)!=0) {
            iIncX=iIncX<<1;
            iIncY=iIncY<<1;
         } 
         
         // Copies start at the farthest offset, iDrawCount steps out, and move toward the text.
         // Mode 0 with a count of 2 draws at (+2,+2), then (+1,+1).
         int iIncXCount=(iDrawCount*iIncX);
         int iIncYCount=(iDrawCount*iIncY);
         int iShiftCount=iDrawCount;
         
         g.setColor(iColor2);
			// A count of 0 or less skips the effect, and only the main text is drawn.
			while (iShiftCount>0) {
               
				int iLineDrawX=iDrawX+iDrawCount;
            int iLineDrawY=iDrawY+iDrawCount;
            // Bits 4 to 7 choose the style: 0 gives one copy per step, 16 two copies side by side,
            // 32 four copies to the left, above, right and below. Any other value draws no copies.
            int iDrawType=iDrawMode&240;
            
            if (iDrawType==0) {
               iLineDrawX=iDrawX+iIncXCount;
               iLineDrawY=iDrawY+iIncYCount; 
               g.drawString(Text,iLineDrawX,iLineDrawY,iAlign);
            }
            else {
               // The second copy sits iXAdd further across, which thickens the shadow
               // horizontally.
               if (iDrawType==16) {
                  {
                     iLineDrawX=iDrawX+iIncXCount;
                     iLineDrawY=iDrawY+iIncYCount; 
                     g.drawString(Text,iLineDrawX,iLineDrawY,iAlign);

							iLineDrawX=iDrawX+iIncXCount+iXAdd;
                     iLineDrawY=iDrawY+iIncYCount; 
                     
                     g.drawString(Text,iLineDrawX,iLineDrawY,iAlign);
                  }
               }
               else {
                  // The four copies use the x part of the step for left and right and the y part
                  // for up and down. With direction 1 (x step 0), the left and right copies fall
                  // on the text position.
                  if (iDrawType==32) {
                     {
                        iLineDrawX=iDrawX-iIncXCount;
                        iLineDrawY=iDrawY; 
                        g.drawString(Text,iLineDrawX,iLineDrawY,iAlign);

								iLineDrawX=iDrawX;
                        iLineDrawY=iDrawY-iIncYCount; 
                        g.drawString(Text,iLineDrawX,iLineDrawY,iAlign);

								iLineDrawX=iDrawX+iIncXCount; 
                        iLineDrawY=iDrawY;
                        g.drawString(Text,iLineDrawX,iLineDrawY,iAlign);
         
                        iLineDrawX=iDrawX;
                        iLineDrawY=iDrawY+iIncYCount;
                   
                        g.drawString(Text,iLineDrawX,iLineDrawY,iAlign);   
                     }
                  }                  
               }
            }
            
            // Each round moves one step closer to the text, so the copies overlap into a solid
            // trail.
            iShiftCount--;            
            iIncXCount-=iIncX;
            iIncYCount-=iIncY;
         }
		
         // The main text is drawn last, in iColor1, so it sits on top of every shadow copy.
         g.setColor(iColor1);
         g.drawString(Text,iDrawX,iDrawY,iAlign);   
   }  
   //-------------------------------------------------------------------------------------
   // 函数:<-- 绘制一个文字层 -->                                                           
   //-------------------------------------------------------------------------------------
public void DrawText(Graphics g, String Strings[],int iDrawX,
                              int iDrawY,
                              int iStartRow,
                              int iRowCount,
                              int iDrawMode,
                              int iDrawCount,
                              int iColor1,
                              int iColor2,
                              int iAlign) { 
      if (g==null) 
         return ;
      else 
      {
         if (Strings==null)
            return;
  
         // A row count of 0 or less means all lines. Counting from iStartRow, the break below then
         // stops at the end of the array.
         if (iRowCount<=0)
            iRowCount=Strings.length;

   
	      // End row is exclusive. Starting at 1 with 0 rows on a 3-line block draws rows 1 and 2.
	      int iEndRow=iStartRow+iRowCount;

         String Text;
   
         for (int iRow=iStartRow;iRow<iEndRow;iRow++) {
            // Rows past the block's end stop the loop instead of indexing out of range.
            if (iRow>=Strings.length)
               break;
            Text=Strings[iRow];
       
            DrawString(g,Text,iDrawX,iDrawY,iDrawMode,iDrawCount,iColor1,iColor2,iAlign);
         
            // Rows are spaced by the height of the Graphics' current font, so setting a font first
            // changes the line spacing.
            iDrawY+=g.getFont().getHeight();
         }
	}
   } 
  			
   //-------------------------------------------------------------------------------------
   // 函数:<-- 读取图象,并返回是否成功 -->                                                      
   //-------------------------------------------------------------------------------------
   public boolean LoadImage(int iIndex) {            
      // A cached image is reused. Only a null slot triggers a load.
      if (m_Image[iIndex]!=null) 
         return true;
      else {
         try {  
            // A missing or unreadable resource throws and is ignored. The slot stays null, so the
            // load is tried again on the next draw.
            m_Image[iIndex]=Image.createImage(m_ImageFileName[iIndex]);
         } 
         catch (Exception e) {

     }
         
         // Reports whether the slot now holds an image, so callers skip drawing when the load
         // failed.
         return m_Image[iIndex]!=null;
      }
   }
   //-------------------------------------------------------------------------------------
   // 函数:<-- 读取所有的图象数据 -->                                                        
   //-------------------------------------------------------------------------------------
   public void LoadAllImage() {
      // Preloads every image named by section 1. Failures are not reported and those images are
      // retried later on draw.
      for (int i=0;i<m_ImageFileName.length;i++)  
         LoadImage(i);
   }  



}
