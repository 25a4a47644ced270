/*
 * Shows and edits three device levels (mic volume, effect gain and music volume) held in
 * DataStruct.RcvDeviceData.EFF. Each level has a V_VolumeItem with a seek bar, minus and plus
 * buttons and a Keep_out overlay. Every input handler reads the stored value, subtracts BASE to
 * get the slider scale, applies its guards, steps or sets the value, adds BASE back when storing
 * it, and calls FlashChannelUI to repaint from the shared device data. The guards read
 * SYS.manual_set, SYS.Safety, EFF.Mic_mute and the SYS.input_* hardware readings; when one blocks
 * a change, a dialog opens instead: Alert_Safewarning_Fragment for the mic lock,
 * Alert_EFF_Music_Fragment otherwise, with the channel index or 4 in ST_DataOPT.
 */
package com.bravinex.mt.hh_dbs460_carplay.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinex.mt.hh_dbs460_carplay.R;
import com.bravinex.mt.hh_dbs460_carplay.datastruct.DataStruct;
import com.bravinex.mt.hh_dbs460_carplay.datastruct.MacCfg;
import com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment.Alert_EFF_Music_Fragment;
import com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment.Alert_Safewarning_Fragment;
import com.bravinex.mt.hh_dbs460_carplay.fragment.dialogFragment.EnterEFFRecEchoDialogFragment;
import com.bravinex.mt.hh_dbs460_carplay.main.MicEFFActivity;
import com.bravinex.mt.hh_dbs460_carplay.tools.LongCickButton;
import com.bravinex.mt.hh_dbs460_carplay.tools.MHS_SeekBar;
import com.bravinex.mt.hh_dbs460_carplay.viewItem.V_VolumeItem;

/**
 * EFF 入口
 */


public class EFFFragment extends Fragment{

	private Context mContext;
	/**
	 * Channel count. Index 0 is mic, 1 is effect gain and 2 is music, matching the order of views
	 * and labels bound in initView.
	 */
	private int MaxINPUT = 3;
	private V_VolumeItem[] mItem = new V_VolumeItem[MaxINPUT];
	private Button mic_effect;
	/**
	 * Scratch value on the slider scale (stored value minus BASE), shared by all button handlers.
	 * Each handler loads it, steps it with INC or SUB and writes it back before returning, so it
	 * carries nothing from one event to the next.
	 */
	private int val;
	/**
	 * Offset between stored device values and slider positions. The dB readout subtracts it twice,
	 * so a stored 128 reads 8dB and sits at progress 68.
	 */
	private final int BASE = 60;
	/**
	 * Upper bound that FlashChannelUI enforces on the three stored values before drawing them.
	 */
	private final int BASEMax = 128;
	/**
	 * Ceiling for both the seek bar maximum and INC. Progress 70 maps to a stored 130, which the
	 * next redraw clamps to BASEMax.
	 */
	private int Max = 70;
	private LinearLayout[] LYHD = new LinearLayout[MaxINPUT];
	private TextView[] TVHDO = new TextView[MaxINPUT];
	private Toast mToast;
	private TextView[] TVHDI = new TextView[MaxINPUT];
	/**
	 * Arguments for Alert_EFF_Music_Fragment. Handlers replace it with a fresh Bundle holding
	 * ST_DataOPT just before calling showEFF_MicgDialog, which passes it on.
	 */
	private Bundle data = new Bundle();

	private Alert_Safewarning_Fragment alert_warning_fragment = new Alert_Safewarning_Fragment();
	private  Alert_EFF_Music_Fragment alert_EFF_Music_fragment = new Alert_EFF_Music_Fragment();
	private EnterEFFRecEchoDialogFragment enterEFFRecEchoDialogFragment = null;

	private Boolean prompt_btn_exit = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chs_fragment_eff,container,false);
		// mContext must be set before initView, which reads resources through it. initView must
		// run before initClick, because the handlers depend on the tags it sets. FlashPageUI then
		// paints the current device data.
		mContext = getActivity().getApplicationContext();
		initView(view);
		initClick();
		FlashPageUI();
		return view;
	}

	public void FlashPageUI(){
		FlashChannelUI();
	}
	/**
	 * Repaints all three channels from the shared device data, first clamping any stored value
	 * above BASEMax so the readout and slider stay in range. For example, Mic_vol 130 becomes 128,
	 * reads 8dB and moves the bar to 68. The clamp is written back into DataStruct, so a redraw
	 * can change device data.
	 */
	public void FlashChannelUI(){
		

		if(DataStruct.RcvDeviceData.EFF.Mic_vol>BASEMax){
			DataStruct.RcvDeviceData.EFF.Mic_vol = BASEMax;
		}
		if(DataStruct.RcvDeviceData.EFF.gain>BASEMax){
			DataStruct.RcvDeviceData.EFF.gain = BASEMax;
		}
		if(DataStruct.RcvDeviceData.EFF.Music_vol>BASEMax){
			DataStruct.RcvDeviceData.EFF.Music_vol = BASEMax;
		}

	     mItem[0].BtnVal.setText(
                String.valueOf(DataStruct.RcvDeviceData.EFF.Mic_vol-BASE-BASE)+"dB");
	     mItem[1].BtnVal.setText(
                  String.valueOf(DataStruct.RcvDeviceData.EFF.gain-BASE-BASE)+"dB");
	     mItem[2].BtnVal.setText(
                  String.valueOf(DataStruct.RcvDeviceData.EFF.Music_vol-BASE-BASE)+"dB");
		mItem[0].SB.setProgress((DataStruct.RcvDeviceData.EFF.Mic_vol-BASE));
		mItem[1].SB.setProgress((DataStruct.RcvDeviceData.EFF.gain-BASE));
		mItem[2].SB.setProgress((DataStruct.RcvDeviceData.EFF.Music_vol-BASE));


		setVisiable();

	
		// The mic bar's colour shows the lock: one colour while Mic_mute is 0, the shared colour
		// once it is unlocked. The other two bars always use the shared colour.
		if(DataStruct.RcvDeviceData.EFF.Mic_mute == 0){
			mItem[0].SB.setProgressFrontColor(getResources().getColor(R.color.mastervolume_seekbar_progress_bg_color));
		}else {
			mItem[0].SB.setProgressFrontColor(getResources().getColor(R.color.delay_seekbar_progress_color));
		}
		mItem[1].SB.setProgressFrontColor(getResources().getColor(R.color.delay_seekbar_progress_color));
		mItem[2].SB.setProgressFrontColor(getResources().getColor(R.color.delay_seekbar_progress_color));

		// Hardware readouts are refreshed last; with manual_set 0 this also runs setVisiable a
		// second time.
		flashHardwareDisable();


	}
	
	/**
	 * The overlay is shown only on the mic item, and only while connected with Mic_mute 0. In
	 * every other case all three overlays are set to GONE.
	 */
	public void setVisiable(){
	   if(DataStruct.isConnecting) {
		   for (int i = 0; i < MaxINPUT; i++) {
			   mItem[i].Keep_out.setVisibility(View.GONE);
		   }

		   for (int i = 0; i < MaxINPUT; i++) {
			   if (DataStruct.RcvDeviceData.EFF.Mic_mute == 0) {
				   mItem[0].Keep_out.setVisibility(View.VISIBLE);
			   }
		   }
	   }else{
		   for (int i = 0; i < MaxINPUT; i++) {
			   mItem[i].Keep_out.setVisibility(View.GONE);
		   }
	   }
	}
	
	
	/**
	 * Sets the shared scratch value; every button handler overwrites it from device data before
	 * using it.
	 */
	public void setVal(int val){
		this.val = val;
	}

	/**
	 * Shows the hardware-volume dialog with whatever data currently holds, so callers must set
	 * data first. The call is skipped if the dialog is already added. It uses the activity's
	 * platform fragment manager.
	 */
	private void showEFF_MicgDialog() {
		if (alert_EFF_Music_fragment== null) {
			new Alert_EFF_Music_Fragment();
		}
		if (!alert_EFF_Music_fragment.isAdded()) {
			alert_EFF_Music_fragment.setArguments(data);
			alert_EFF_Music_fragment.show(getActivity().getFragmentManager(), "alert_EFF_Music_fragment");
		}
	}

	/**
	 * When the user confirms, Safety drops to 0, the mic is unlocked (Mic_mute 1) and its bar is
	 * enabled again after a click on the lock disabled it. Cancelling keeps it locked. Either way
	 * the page is redrawn.
	 */
	private void showSaftMsgDialog() {
		if (alert_warning_fragment == null) {
			new Alert_Safewarning_Fragment();
		}
		if (!alert_warning_fragment.isAdded()) {
			alert_warning_fragment.show(getActivity().getFragmentManager(), "alert_warning_fragment");
		}
		// The listener is attached on every call, including when the dialog was already showing.
		alert_warning_fragment.OnSetOnClickDialogListener(new Alert_Safewarning_Fragment.SetOnClickDialogListener() {
			@Override
			public void onClickDialogListener(int ERR_Debug, boolean confirm) {
				if(confirm) {
					DataStruct.RcvDeviceData.SYS.Safety = 0;
					DataStruct.RcvDeviceData.EFF.Mic_mute = 1;
					mItem[0].SB.setEnabled(true);
				}else{
					DataStruct.RcvDeviceData.EFF.Mic_mute = 0;
				}
				FlashChannelUI();
			}
		});
	}

	/**
	 * Steps val up by one, capped at Max. For a stored 128 the handler loads 68, INC gives 69, the
	 * write-back stores 129 and the redraw clamps it to 128, so presses at the top have no visible
	 * effect.
	 */
	private void INC(){

		if(++val > Max){
			val = Max;
		}

	}
	/**
	 * Steps val down by one, floored at 0, so the buttons never take a stored value below BASE.
	 * For example, gain 61 loads as 1, becomes 0, is stored as 60 and reads -60dB.
	 */
	private void SUB(){

		if(--val < 0){
			val = 0;
		}
	}

	private void initClick() {
		for (int i = 0; i < MaxINPUT; i++) {
			
			mItem[i].set_Tag(i);
			// Redraws only when the item reports show as true; the other values it passes are
			// ignored here.
			mItem[i].OnSetOnClickListener(new V_VolumeItem.SetOnClickListener() {
				@Override
				public void onClickListener(int V, int Max, int set_Tag, boolean show) {
					if (show) {
						FlashChannelUI();
					}
				}
			});

			
			// Runs for every touch event on the overlay. Returning true consumes the event, so the
			// click listener below does not receive it; returning false lets normal click handling
			// go on. While connected, a locked mic opens the safety dialog. With manual_set 0, a
			// hardware reading of 1 or less for the touched channel opens the hardware dialog with
			// that channel's index.
			mItem[i].Keep_out.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int i = (int) v.getTag();
					if (DataStruct.isConnecting) {
						if (DataStruct.RcvDeviceData.EFF.Mic_mute == 0) {
							if (0 == i) {
								showSaftMsgDialog();
								return true;
							}
						}
						if (DataStruct.RcvDeviceData.SYS.manual_set == 0) {
							if (DataStruct.RcvDeviceData.SYS.input_MicVol <= 1 && i == 0) {
								data = new Bundle();
								data.putInt("ST_DataOPT", 0);
								showEFF_MicgDialog();
								return true;
							} else if (DataStruct.RcvDeviceData.SYS.input_EffVol <= 1 && i == 1) {
								data = new Bundle();
								data.putInt("ST_DataOPT", i);
								showEFF_MicgDialog();
								return true;
							} else if (DataStruct.RcvDeviceData.SYS.input_MusicVol <= 1 && i == 2) {
								data = new Bundle();
								data.putInt("ST_DataOPT", i);
								showEFF_MicgDialog();
								return true;
							}
						}
					}
					return false;
				}
				
			});
			
			
			// Click path for the overlay. Here the mic lock is honoured only when Safety is
			// non-zero, and the mic bar is also disabled until the safety dialog's confirm
			// re-enables it. Unlike the touch path, the hardware branches do not return. For
			// music, the bar is disabled before the dialog opens.
			mItem[i].Keep_out.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					int i = (int)v.getTag();
					if(DataStruct.isConnecting){
						if(DataStruct.RcvDeviceData.SYS.Safety != 0) {
							if (DataStruct.RcvDeviceData.EFF.Mic_mute == 0) {
								if (0 == i) {
									showSaftMsgDialog();
									mItem[i].SB.setEnabled(false);
									return;
								}
							}
						}
						if (DataStruct.RcvDeviceData.SYS.manual_set == 0) {
							if (DataStruct.RcvDeviceData.SYS.input_MicVol <= 1 && i == 0) {
								data = new Bundle();
								data.putInt("ST_DataOPT", 0);
								showEFF_MicgDialog();

							} else if (DataStruct.RcvDeviceData.SYS.input_EffVol <= 1 && i == 1) {
								data = new Bundle();
								data.putInt("ST_DataOPT", i);
								FlashChannelUI();
								showEFF_MicgDialog();
							} else if (DataStruct.RcvDeviceData.SYS.input_MusicVol <= 1 && i == 2) {
								data = new Bundle();
								data.putInt("ST_DataOPT", i);
								mItem[i].SB.setEnabled(false);
								FlashChannelUI();
								showEFF_MicgDialog();
							}
						}

					}

				}

				
			});
			
			
		}
		
		for (int i = 0; i < MaxINPUT; i++) {
			
			// Slider range 0..Max, which maps to stored values BASE..BASE+Max.
			mItem[i].SB.setProgressMax(Max);
			mItem[i].SB.setOnSeekBarChangeListener(new MHS_SeekBar.OnMSBSeekBarChangeListener() {
				@Override
				public void onProgressChanged(MHS_SeekBar seekBar, int progress, boolean fromUser) {
					
					// Finds the channel from the seek bar's tag; if no tag matches, channel 0 is
					// assumed.
					int i = 0;
					for (int a = 0; a < MaxINPUT; a++) {
						if ((int) seekBar.getTag() == a) {
							i = a;
							break;
						}
					}
					if (i == 0) {
						DataStruct.RcvDeviceData.EFF.Mic_vol = (progress + BASE);
					}else if(i == 1){
						DataStruct.RcvDeviceData.EFF.gain = (progress + BASE);
					}else if(i == 2){
						DataStruct.RcvDeviceData.EFF.Music_vol = (progress + BASE);
					}
					// Dragging the mic above the bottom unlocks it. Progress 10 stores Mic_vol 70
					// and sets Mic_mute 1, while progress 0 stores 60 and leaves the lock state
					// unchanged.
					if(i == 0){
						if((DataStruct.RcvDeviceData.EFF.Mic_vol-BASE)>0){
							DataStruct.RcvDeviceData.EFF.Mic_mute = 1;
						}
					}
					FlashChannelUI();
				}
			});
		}
		
	
		mic_effect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(mContext, MicEFFActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required because mContext is the application context,
				// not an activity. REORDER_TO_FRONT brings an existing MicEFFActivity forward
				// instead of stacking another one.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				mContext.startActivity(it);
			}
		});
		
		for(int i = 0;i < MaxINPUT; i++) {
			// The hardware label row only opens dialogs and never changes values. With manual_set
			// 1 it shows ST_DataOPT 4; with manual_set 0 it shows the channel's dialog when that
			// channel's hardware reading is 1 or less. No connection check applies here.
			LYHD[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					Integer I = (Integer) v.getTag();
					if(DataStruct.RcvDeviceData.SYS.manual_set == 1) {
						data = new Bundle();
						data.putInt("ST_DataOPT", 4);
						showEFF_MicgDialog();
						return;
					}
					if(DataStruct.RcvDeviceData.SYS.manual_set == 0) {
						if (DataStruct.RcvDeviceData.SYS.input_MicVol <= 1 && I == 0) {
							data = new Bundle();
							data.putInt("ST_DataOPT", 0);
							showEFF_MicgDialog();
						}
						if (DataStruct.RcvDeviceData.SYS.input_EffVol <= 1 && I == 1) {
							data = new Bundle();
							data.putInt("ST_DataOPT", I);
							showEFF_MicgDialog();
						}
						if (DataStruct.RcvDeviceData.SYS.input_MusicVol <= 1 && I == 2) {
							data = new Bundle();
							data.putInt("ST_DataOPT", I);
							showEFF_MicgDialog();
						}
					}
				}
			});
			
			
			mItem[i].BtnSub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					int i = 0;
					for(int a = 0; a < MaxINPUT; a++){
						if((int)v.getTag()==a){
							i = a;
							break;
						}
					}
					
					// The slider-scale value is loaded first, so the guards below can return early
					// without having changed anything.
					if(i == 0) {
					 	val = (DataStruct.RcvDeviceData.EFF.Mic_vol-BASE);
					}else if(i == 1) {
						val = (DataStruct.RcvDeviceData.EFF.gain-BASE);
					}else if(i == 2) {
						val = (DataStruct.RcvDeviceData.EFF.Music_vol-BASE);
					}

					// Guards apply only while connected; offline, the step goes straight through.
					// With manual_set 0 and Safety 1, a low hardware reading is checked before the
					// mic lock. The lock check here needs Safety to be exactly 1, not just
					// non-zero as on the overlay click.
					if(DataStruct.isConnecting) {
						if (DataStruct.RcvDeviceData.SYS.manual_set == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1) {
							if (DataStruct.RcvDeviceData.SYS.input_MicVol <= 1 && i == 0) {
								data = new Bundle();
								data.putInt("ST_DataOPT", 0);
								showEFF_MicgDialog();
								return;
							}
							if (DataStruct.RcvDeviceData.SYS.input_EffVol <= 1 && i == 1) {
								data = new Bundle();
								data.putInt("ST_DataOPT", i);
								showEFF_MicgDialog();
								return;
							}
							if (DataStruct.RcvDeviceData.SYS.input_MusicVol <= 1 && i == 2) {
								data = new Bundle();
								data.putInt("ST_DataOPT", i);
								showEFF_MicgDialog();
								return;
							}
						}
						if(DataStruct.RcvDeviceData.EFF.Mic_mute== 0 && DataStruct.RcvDeviceData.SYS.Safety == 1){
							if (0 == i) {
								showSaftMsgDialog();
								return;
							}
						}
					}

					SUB();

					if(i == 0) {
						DataStruct.RcvDeviceData.EFF.Mic_vol = (val + BASE);
					}else if(i == 1) {
						DataStruct.RcvDeviceData.EFF.gain = (val + BASE);
					}else if(i == 2) {
						DataStruct.RcvDeviceData.EFF.Music_vol = (val + BASE);
					}
					FlashChannelUI();
					
				}
				
				
			});
			
			mItem[i].BtnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					int i = 0;
					for(int a = 0; a < MaxINPUT; a++){
						if((int)v.getTag()==a){
							i = a;
							break;
						}
					}
					
					if(i == 0)	{
						val = (DataStruct.RcvDeviceData.EFF.Mic_vol-BASE);
					}else if(i == 1)	{
						val = (DataStruct.RcvDeviceData.EFF.gain-BASE);
					}else if(i == 2)	{
						val = (DataStruct.RcvDeviceData.EFF.Music_vol-BASE);
					}

					// Same guards in the same order as the minus button; only the step direction
					// differs.
					if(DataStruct.isConnecting) {
						if (DataStruct.RcvDeviceData.SYS.manual_set == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1) {
							if (DataStruct.RcvDeviceData.SYS.input_MicVol <= 1 && i == 0) {
								data = new Bundle();
								data.putInt("ST_DataOPT", 0);
								showEFF_MicgDialog();
								return;
							}
							if (DataStruct.RcvDeviceData.SYS.input_EffVol <= 1 && i == 1) {
								data = new Bundle();
								data.putInt("ST_DataOPT", i);
								showEFF_MicgDialog();
								return;
							}
							if (DataStruct.RcvDeviceData.SYS.input_MusicVol <= 1 && i == 2) {
								data = new Bundle();
								data.putInt("ST_DataOPT", i);
								showEFF_MicgDialog();
								return;
							}
						}
						if(DataStruct.RcvDeviceData.EFF.Mic_mute == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1){
							if(0 == i){
								showSaftMsgDialog();
								return;
							}
						}
					}

					INC();
					
					if(i == 0) {
						DataStruct.RcvDeviceData.EFF.Mic_vol = (val + BASE);
						// Only the mic's own increment unlocks it.
						DataStruct.RcvDeviceData.EFF.Mic_mute = 1;
					}else if(i == 1){
						DataStruct.RcvDeviceData.EFF.gain = (val + BASE);
					}else if(i == 2){
						DataStruct.RcvDeviceData.EFF.Music_vol = (val + BASE);
					}
					FlashChannelUI();
					
					
				}
				
				
			});
			
			

			mItem[i].BtnSub.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v){
					int i = 0;
					for(int a = 0; a < MaxINPUT; a++){
						if((int)v.getTag()==a){
							i = a;
							break;
						}
					}

					// Holding the button steps the value only through the onLongTouch listeners
					// registered below. This handler just calls setStart on the pressed button and
					// returns false, leaving the long press unconsumed.
					mItem[i].BtnSub.setStart();
					
					return false;
				}
				
				
			});
			
			mItem[i].BtnAdd.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v){
				
					int i = 0;
					for(int a = 0; a < MaxINPUT; a++){
						if((int)v.getTag()==a){
							i = a;
							break;
						}
					}

					mItem[i].BtnAdd.setStart();
					
					
					return false;
				}
				
				
			});

			// These six long-touch listeners name items 0, 1 and 2 directly rather than using the
			// loop index, so every pass of the loop registers them again. Each repeats the
			// single-click step for one channel.
			mItem[0].BtnSub.setOnLongTouchListener(new LongCickButton.LongTouchListener() {

				
				@Override
				public void onLongTouch() {
					val = (DataStruct.RcvDeviceData.EFF.Mic_vol-BASE);
					if(DataStruct.isConnecting) {
						if (DataStruct.RcvDeviceData.SYS.manual_set == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1) {
							if (DataStruct.RcvDeviceData.SYS.input_MicVol <= 1) {
								data = new Bundle();
								data.putInt("ST_DataOPT", 0);
								showEFF_MicgDialog();
								return;
							}
						}
						// Mic minus checks the hardware reading before the lock, as the single
						// click does.
						if(DataStruct.RcvDeviceData.EFF.Mic_mute == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1){
							showSaftMsgDialog();
							return;
						}
					}
					SUB();
					DataStruct.RcvDeviceData.EFF.Mic_vol = (val + BASE);
					FlashChannelUI();
				}
			}, MacCfg.LongClickEventTimeMax);
			
			mItem[1].BtnSub.setOnLongTouchListener(new LongCickButton.LongTouchListener() {

				
				@Override
				public void onLongTouch() {
					
					
					val = (DataStruct.RcvDeviceData.EFF.gain-BASE);
					// The gain and music long-touch handlers have no lock check; only the hardware
					// guard can stop them.
					if(DataStruct.isConnecting) {
						if (DataStruct.RcvDeviceData.SYS.manual_set == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1) {
							if (DataStruct.RcvDeviceData.SYS.input_EffVol <= 1) {
								data = new Bundle();
								data.putInt("ST_DataOPT", 1);
								showEFF_MicgDialog();
								return;
							}
						}
					}
					SUB();

					DataStruct.RcvDeviceData.EFF.gain = (val + BASE);
					FlashChannelUI();

				}
			}, MacCfg.LongClickEventTimeMax);

			mItem[2].BtnSub.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
				@Override
				public void onLongTouch() {

					val = (DataStruct.RcvDeviceData.EFF.Music_vol-BASE);
					if(DataStruct.isConnecting) {
						if (DataStruct.RcvDeviceData.SYS.manual_set == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1) {
							if (DataStruct.RcvDeviceData.SYS.input_MusicVol <= 1) {
								data = new Bundle();
								data.putInt("ST_DataOPT", 2);
								showEFF_MicgDialog();
								return;
							}
						}
					}
					SUB();

					DataStruct.RcvDeviceData.EFF.Music_vol = (val + BASE);
					FlashChannelUI();
				}
			},MacCfg.LongClickEventTimeMax);
			
			
			mItem[0].BtnAdd.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
				@Override
				public void onLongTouch() {
					val = (DataStruct.RcvDeviceData.EFF.Mic_vol-BASE);
					if(DataStruct.isConnecting) {
						// Mic plus checks the lock before the hardware reading, the reverse of the
						// single-click order. With both conditions true it shows the safety dialog
						// rather than the hardware one.
						if (DataStruct.RcvDeviceData.EFF.Mic_mute == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1) {
							showSaftMsgDialog();
							return;
						}
						if (DataStruct.RcvDeviceData.SYS.manual_set == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1) {
							if (DataStruct.RcvDeviceData.SYS.input_MicVol <= 1) {
								data = new Bundle();
								data.putInt("ST_DataOPT", 0);
								showEFF_MicgDialog();
								return;
							}
						}
					}
					INC();
					DataStruct.RcvDeviceData.EFF.Mic_vol = (val + BASE);
					// Holding plus unlocks the mic on every step, like a single click.
					DataStruct.RcvDeviceData.EFF.Mic_mute = 1;
					FlashChannelUI();
				}
			},MacCfg.LongClickEventTimeMax);
			
			mItem[1].BtnAdd.setOnLongTouchListener(new LongCickButton.LongTouchListener() {

				
				@Override
				public void onLongTouch() {
					val = (DataStruct.RcvDeviceData.EFF.gain-BASE);
					if(DataStruct.isConnecting) {
						if (DataStruct.RcvDeviceData.SYS.manual_set == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1) {
							if (DataStruct.RcvDeviceData.SYS.input_EffVol <= 1) {
								data = new Bundle();
								data.putInt("ST_DataOPT", 1);
								showEFF_MicgDialog();
								return;
							}
						}
					}
					INC();
					DataStruct.RcvDeviceData.EFF.gain = (val + BASE);
					FlashChannelUI();

				}
			},MacCfg.LongClickEventTimeMax);

			mItem[2].BtnAdd.setOnLongTouchListener(new LongCickButton.LongTouchListener() {
				@Override
				public void onLongTouch() {
					val = (DataStruct.RcvDeviceData.EFF.Music_vol-BASE);
					if(DataStruct.isConnecting) {
						if (DataStruct.RcvDeviceData.SYS.manual_set == 0 && DataStruct.RcvDeviceData.SYS.Safety == 1) {
							if (DataStruct.RcvDeviceData.SYS.input_MusicVol <= 1) {
								data = new Bundle();
								data.putInt("ST_DataOPT", 2);
								showEFF_MicgDialog();
								return;
							}
						}
					}
					INC();
					DataStruct.RcvDeviceData.EFF.Music_vol = (val + BASE);
					FlashChannelUI();
				}
			}, MacCfg.LongClickEventTimeMax);

		}
	}

	/**
	 * Builds a new dialog on every call, so the isAdded check always passes for it. The dialog is
	 * given ST_DataOPT 0 and an empty message. Only a confirm with ERR_Debug 1 opens
	 * MicEFFActivity, using the same flags as the mic_effect button.
	 */
	private void entEffRecEcho(){
		Bundle bundle = new Bundle();
		bundle.putInt("ST_DataOPT",0);
		bundle.putString("ST_SetMessage","");
		this.enterEFFRecEchoDialogFragment = new EnterEFFRecEchoDialogFragment();
		if (!this.enterEFFRecEchoDialogFragment.isAdded()) {
			this.enterEFFRecEchoDialogFragment.setArguments(bundle);
			this.enterEFFRecEchoDialogFragment.show(getActivity().getFragmentManager(), "EnterAdvanceDialog");
		}
		enterEFFRecEchoDialogFragment.OnSetOnClickDialogListener(new EnterEFFRecEchoDialogFragment.SetOnClickDialogListener() {

			@Override
			public void onClickDialogListener(int ERR_Debug, boolean confirm) {

				if (confirm) {
					if(ERR_Debug==1){
						Intent it = new Intent();
						it.setClass(mContext, MicEFFActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						mContext.startActivity(it);
					}
				}

			}
		});



	}

	/**
	 * Binds the three items and their hardware-label rows. Every control gets its channel index as
	 * its tag, which all handlers read back to tell the channels apart.
	 */
	private void initView(View view){


		mItem[0] =  view.findViewById(R.id.id_item_0);
		mItem[1] =  view.findViewById(R.id.id_item_1);
		mItem[2] =  view.findViewById(R.id.id_item_2);


		mic_effect =  view.findViewById(R.id.id_mic_effect);

		
		mItem[0].IVImg.setBackground(mContext.getResources().getDrawable(R.drawable.vol_mic));
		mItem[0].TVName.setText(mContext.getResources().getText(R.string.VolumeMic));
		
		mItem[1].IVImg.setBackground(mContext.getResources().getDrawable(R.drawable.vol_eff));
		mItem[1].TVName.setText(mContext.getResources().getText(R.string.VolumeEFF));
		
		mItem[2].IVImg.setBackground(mContext.getResources().getDrawable(R.drawable.vol_music));
		mItem[2].TVName.setText(mContext.getResources().getText(R.string.VolumeMusic));
		
		
		
		LYHD[0] =  view.findViewById(R.id.id_ly_0);
		LYHD[1] =  view.findViewById(R.id.id_ly_1);
		LYHD[2] =  view.findViewById(R.id.id_ly_2);
		
		for (int i = 0; i < MaxINPUT; i++) {
			
			LYHD[i].setTag(i);
			mItem[i].SB.setTag(i);
			mItem[i].BtnSub.setTag(i);
			mItem[i].BtnAdd.setTag(i);
			mItem[i].setTag(i);
			mItem[i].Keep_out.setTag(i);
		}
		
		// Each row reuses the ids id_tv_0 and id_tv_1, so the lookups are scoped to that row's
		// LinearLayout rather than the whole view.
		TVHDO[0] =  LYHD[0].findViewById(R.id.id_tv_0); 
		TVHDO[1] =  LYHD[1].findViewById(R.id.id_tv_0);
		TVHDO[2] =  LYHD[2].findViewById(R.id.id_tv_0);

		TVHDI[0] =  LYHD[0].findViewById(R.id.id_tv_1);
		TVHDI[1] =  LYHD[1].findViewById(R.id.id_tv_1);
		TVHDI[2] =  LYHD[2].findViewById(R.id.id_tv_1);
		
		TVHDI[0].setText(mContext.getResources().getText(R.string.VolumeMic));
		TVHDI[1].setText(mContext.getResources().getText(R.string.VolumeEFF));
		TVHDI[2].setText(mContext.getResources().getText(R.string.VolumeMusic));
		
		
	}

	/**
	 * With manual_set 0 the labels show each channel's hardware reading; otherwise all three show
	 * the same pressed text and colour.
	 */
	public void flashHardwareDisable(){
		if(DataStruct.RcvDeviceData.SYS.manual_set == 0) {
			flashHardwareVolume();
		}else {
			for (int i = 0; i < MaxINPUT; i++) {
				TVHDO[i].setTextColor(mContext.getResources().getColor(R.color.EFF_hardware_text_press));
				TVHDO[i].setText(mContext.getResources().getString(R.string.K_HardwarePress));
			}
		}
	}

	/**
	 * A reading of 1 or less shows the K_HardwareNormal text, and anything higher shows the number
	 * itself, so input_MicVol 5 shows "5"; the colour is the same either way. This is the same
	 * 1-or-less threshold the handlers use to block changes and open the hardware dialog.
	 */
	private void flashHardwareVolume() {

		if(DataStruct.RcvDeviceData.SYS.manual_set == 0) {
			if(DataStruct.RcvDeviceData.SYS.input_MicVol  <= 1){
				TVHDO[0].setTextColor(this.mContext.getResources().getColor(R.color.EFF_hardware_text_normal));
				TVHDO[0].setText(this.mContext.getResources().getString(R.string.K_HardwareNormal));
			}else{
				TVHDO[0].setTextColor(this.mContext.getResources().getColor(R.color.EFF_hardware_text_normal));
				TVHDO[0].setText(String.valueOf(DataStruct.RcvDeviceData.SYS.input_MicVol));
			}
			if(DataStruct.RcvDeviceData.SYS.input_EffVol  <= 1){
				TVHDO[1].setTextColor(this.mContext.getResources().getColor(R.color.EFF_hardware_text_normal));
				TVHDO[1].setText(this.mContext.getResources().getString(R.string.K_HardwareNormal));
			}else{
				TVHDO[1].setTextColor(this.mContext.getResources().getColor(R.color.EFF_hardware_text_normal));
				TVHDO[1].setText(String.valueOf(DataStruct.RcvDeviceData.SYS.input_EffVol));
			}
			if(DataStruct.RcvDeviceData.SYS.input_MusicVol <=1){
				TVHDO[2].setTextColor(this.mContext.getResources().getColor(R.color.EFF_hardware_text_normal));
				TVHDO[2].setText(this.mContext.getResources().getString(R.string.K_HardwareNormal));
			}else {
				TVHDO[2].setTextColor(this.mContext.getResources().getColor(R.color.EFF_hardware_text_normal));
				TVHDO[2].setText(String.valueOf(DataStruct.RcvDeviceData.SYS.input_MusicVol));
			}

			// Re-applies overlay visibility, even though FlashChannelUI has already done so when
			// it is the caller.
			this.setVisiable();
		}


	}

}
