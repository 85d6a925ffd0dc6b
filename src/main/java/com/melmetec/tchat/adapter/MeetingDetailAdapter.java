/*
 * Backs a ListView of meeting members grouped under an all-members header plus pending, refused
 * and accepted sections, each of which can be expanded or collapsed. Members are split by invite
 * result into source lists. Each section's display list is either filled from its source when the
 * section is expanded, or holds a single placeholder entry when it is collapsed or empty. getCount
 * turns per-section page counts into cumulative row boundaries, and getDataType and bindRow read
 * those boundaries, so getCount has to run before rows are bound. Normal mode packs six members
 * per row; special mode shows the refused section one member per row in its own layout.
 */
package com.melmetec.tchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmetec.tchat.controller2.GroupManager;
import com.melmetec.tchat.log.Logger;
import com.melmetec.tchat.management.cache.ContactIconManager;
import com.melmetec.tchat.message.group.QueryGroupResult.UserInfor;
import com.melmetec.tchat.util.BitmapUtil;
import com.melmetec.tchats.UserStateManager;
import com.valtetro.yunkang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the shared member adapter and keeps its members field, context, listener callbacks and
 * remind hooks, but replaces row counting, row layout and binding with the sectioned paging
 * scheme.
 */
public class MeetingDetailAdapter extends MettingMemberAdapter {
    private static final String COMMON_TAG = "common";
    private static final String SPECIAL_TAG = "special";

    /**
     * Click handler for the header icons: an ACTION_SECTION instance expands or collapses its
     * section, and any other action flips the refused section between normal and special mode. A
     * fresh instance is attached each time a header is bound, so the section it captures always
     * matches the row being shown.
     */
    private class ToggleClickListener implements View.OnClickListener {
        public int section;
        public int action;
        public static final int ACTION_SECTION = 1;
        public static final int ACTION_MODE = 2;

        public ToggleClickListener(int section, int action) {
            this.section = section;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            if (action == ACTION_SECTION) {
                toggleSection(section);
            } else {
                toggleNormalMode();
            }
        }
    }

    /**
     * Section ids double as the keys of expandedStates and as the data type that getDataType
     * returns for a row; -1 is kept for positions that are out of range.
     */
    private static final int GROUP_ALL = 0;
    private static final int GROUP_PENDING = 1; // 未回复
    private static final int GROUP_REFUSED = 2; // 已拒绝
    private static final int GROUP_ACCEPTED = 3; // 已接受

    /**
     * Display lists read by paging and binding. After refreshSection or rebuildDisplayLists runs
     * they are never empty: either the members of an expanded section or one placeholder whose
     * isTrueData is false.
     */
    ArrayList<UserInfor> refusedList = new ArrayList<UserInfor>();
    ArrayList<UserInfor> acceptedList = new ArrayList<UserInfor>();
    ArrayList<UserInfor> pendingList = new ArrayList<UserInfor>();
    ArrayList<UserInfor> allList = new ArrayList<UserInfor>();

    /**
     * Source lists hold the real members for each invite result, refilled by splitByInviteResult.
     * The display lists are copied from these and never replace them.
     */
    ArrayList<UserInfor> refusedSource = new ArrayList<UserInfor>();
    ArrayList<UserInfor> acceptedSource = new ArrayList<UserInfor>();
    ArrayList<UserInfor> pendingSource = new ArrayList<UserInfor>();
    ArrayList<UserInfor> allSource = new ArrayList<UserInfor>();

    /**
     * Exclusive end positions of the all, pending and refused sections in absolute row numbers;
     * the accepted section runs from endOfRefused to totalCount. They are stale until getCount
     * recomputes them.
     */
    private int endOfAll;
    private int endOfPending;
    private int endOfRefused;
    /**
     * Reset to 0 by getCount, so in getDataType it makes row 0 always belong to the all-members
     * header.
     */
    private int rowCursor;

    /**
     * True shows the refused section six per row like the others; false switches it to the
     * one-per-row refuse layout that also carries the reject reason.
     */
    private boolean normalMode = true;
    /**
     * A section with no key here counts as collapsed, so on first display every section is
     * collapsed and getCount reports a single row.
     */
    private HashMap<Integer, Boolean> expandedStates = new HashMap<Integer, Boolean>();
    protected ListView listView2;
    /**
     * Members per row in normal mode; it must match the six cell slots that bindRow and the detail
     * layout provide.
     */
    private int pageSize = 6;// 每页最多6项.

    public MeetingDetailAdapter(Context context, MemberNoticeListener listener,
            ListView listView) {
        super(context, listener, listView);
    }

    /**
     * Stores the members and fills the source lists but does not rebuild display lists, so what is
     * shown only changes once a section is toggled. allList gets a placeholder so the header row
     * has an entry before anything is expanded.
     */
    @Override
    public void setMembers(ArrayList<UserInfor> members) {
        this.members = members;
        initAllList();
        // 将源数据拆分，保持原有数据不变
        splitByInviteResult();
    }

    /**
     * Re-splits the current members, or the new ones when given, and then refills whichever
     * sections are currently showing real members. A null argument keeps the existing members but
     * still recomputes the split.
     */
    @Override
    public void replaceMembers(ArrayList<UserInfor> members) {
        if (members != null) {
            this.members = members;
        }
        splitByInviteResult();
        // 填充显示列表
        rebuildDisplayLists();
    }

    /**
     * Sources must be emptied before each split, otherwise repeated calls would append every
     * member again and inflate both the counts and the pages.
     */
    private void clearSources() {
        if (refusedSource != null) {
            refusedSource.clear();
        }
        if (acceptedSource != null) {
            acceptedSource.clear();
        }
        if (pendingSource != null) {
            pendingSource.clear();
        }
    }

    /**
     * Routes every member into exactly one source: invite result 1 to accepted, 2 to refused, and
     * any other value, including unset ones, to pending.
     */
    private void splitByInviteResult() {
        clearSources();
        UserInfor user = null;
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                user = members.get(i);
                if (user.getInviteResult() == 1) {
                    acceptedSource.add(user);
                } else if (user.getInviteResult() == 2) {
                    refusedSource.add(user);
                } else {
                    pendingSource.add(user);
                }
            }
        }
    }

    /**
     * Refills only the sections whose display list currently holds real members, which in practice
     * means the expanded ones. Collapsed sections keep their placeholder until toggled. When an
     * expanded section's source turns out empty, it gets a placeholder so the list is never left
     * empty.
     */
    private void rebuildDisplayLists() {
        if (hasRealItems(GROUP_ALL)) {
            if (allList != null) {
                allList.clear();
            } else {
                allList = new ArrayList<UserInfor>();
            }

            if (allSource != null && allSource.size() > 0) {
                allList.addAll(allSource);
            } else {
                allList.add(createPlaceholderUser());
            }
        }

        if (hasRealItems(GROUP_PENDING)) {
            if (pendingList != null) {
                pendingList.clear();
            } else {
                pendingList = new ArrayList<UserInfor>();
            }
            if (pendingSource != null && pendingSource.size() > 0) {
                pendingList.addAll(pendingSource);
            } else {
                pendingList.add(createPlaceholderUser());
            }
        }

        if (hasRealItems(GROUP_REFUSED)) {
            if (refusedList != null) {
                refusedList.clear();
            } else {
                refusedList = new ArrayList<UserInfor>();
            }
            if (refusedSource != null && refusedSource.size() > 0) {
                refusedList.addAll(refusedSource);
            } else {
                refusedList.add(createPlaceholderUser());
            }
        }

        if (hasRealItems(GROUP_ACCEPTED)) {
            if (acceptedList != null) {
                acceptedList.clear();
            } else {
                acceptedList = new ArrayList<UserInfor>();
            }

            if (acceptedSource != null && acceptedSource.size() > 0) {
                acceptedList.addAll(acceptedSource);
            } else {
                acceptedList.add(createPlaceholderUser());
            }
        }
    }

    /**
     * The placeholder has isTrueData false, so hasRealItems(GROUP_ALL) stays false and the header
     * binds as an empty row.
     */
    private void initAllList() {
        allList.add(createPlaceholderUser());
    }

    /**
     * Label text for a section header; an unknown section id yields an empty string.
     */
    private String getStatusText(int type) {
        String content = "";
        switch (type) {
        case GROUP_ALL:
            content = "与会人";
            break;
        case GROUP_PENDING:
            content = "未回复";
            break;
        case GROUP_REFUSED:
            content = "已拒绝";
            break;
        case GROUP_ACCEPTED:
            content = "已接受";
            break;
        default:
            break;
        }
        return content;
    }

    // 得到真实人数
    private int getSectionCount(int section) {
        List<UserInfor> source = null;
        switch (section) {
        case GROUP_ALL:
            source = members;
            break;
        case GROUP_PENDING:
            source = pendingSource;
            break;
        case GROUP_REFUSED:
            source = refusedSource;
            break;
        case GROUP_ACCEPTED:
            source = acceptedSource;
            break;
        default:
            break;
        }

        // A single-entry list counts as 0 when that entry is a placeholder, so headers show the
        // real number of members rather than the placeholder row. For the all header the count
        // comes from the full members list.
        if (source != null) {
            if (source.size() == 1) {
                return source.get(0).isTrueData() ? 1 : 0;
            } else {
                return source.size();
            }
        } else {
            return 0;
        }
    }

    /**
     * Number of list rows a section occupies. A collapsed section, and the all section in every
     * case, takes one row, which is the header.
     */
    private int getPageCount(int section) {
        int ret = 1;
        if (!isExpanded(section)) {
            return ret;
        }

        if (section == GROUP_ALL) {
            return ret;
        } else {
            List<UserInfor> list = null;
            switch (section) {
            case GROUP_ALL:
                list = allList;
                break;
            case GROUP_PENDING:
                list = pendingList;
                break;
            case GROUP_REFUSED:
                list = refusedList;
                break;
            case GROUP_ACCEPTED:
                list = acceptedList;
                break;
            default:
                break;
            }

            if (list != null) {
                // Special mode for the refused section gives one row per entry; every other case
                // pages the display list by pageSize.
                if (normalMode || section != GROUP_REFUSED) {
                    int itemSize = list.size();
                    if (itemSize > pageSize) {
                        int n = itemSize % pageSize;
                        // Ceiling division: 14 members with pageSize 6 gives 14 % 6 = 2, so 14 / 6
                        // + 1 = 3 rows; 12 members gives exactly 2; 6 or fewer stays at the
                        // default 1.
                        ret = n > 0 ? (itemSize / pageSize + 1) : itemSize
                                / pageSize;
                    }
                } else {
                    ret = list.size();
                }
            } else {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * The mode only flips while the refused section shows real members, so pressing the switcher
     * on a collapsed or empty refused section does nothing.
     */
    private void toggleNormalMode() {
        if (hasRealItems(GROUP_REFUSED)) {
            normalMode = !normalMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Cached result of getCount, used by getItem and getDataType as the upper bound for positions.
     */
    private int totalCount = 0;

    /**
     * Besides returning the row count, this recomputes rowCursor and the section boundaries that
     * getDataType and bindRow depend on, so it has to run before any getView call.
     */
    @Override
    public int getCount() {
        rowCursor = 0;

        if (isExpanded(GROUP_ALL)) {
            // Example: all expanded, pending expanded with 14 members, refused collapsed, accepted
            // expanded with 5 gives endOfAll = 0 + 1 = 1, endOfPending = 1 + 3 = 4, endOfRefused =
            // 4 + 1 = 5 and totalCount = 5 + 1 = 6.
            endOfAll = GROUP_ALL + getPageCount(GROUP_ALL);
            endOfPending = endOfAll + getPageCount(GROUP_PENDING);
            endOfRefused = endOfPending + getPageCount(GROUP_REFUSED);
            totalCount = endOfRefused + getPageCount(GROUP_ACCEPTED);
        } else {
            // 收起状态下，只显示title 行
            totalCount = 1;
        }
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= totalCount) {
            return null;
        }

        if (position < endOfAll) {
            return allList.get(position);
        } else if (position < endOfPending) {
            return pendingList.get(position);
        } else if (position < endOfRefused) {
            return refusedList.get(position);
        } else {
            return acceptedList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps an absolute row to its section by comparing it with the boundaries from getCount. With
     * the example boundaries 1, 4, 5 and total 6, row 0 is all, rows 1 to 3 are pending, row 4 is
     * refused and row 5 is accepted.
     */
    private int getDataType(int position) {
        if (position < 0 || position >= totalCount) {
            return -1;
        }

        // Row 0 is always the all-members header, even when the boundaries would suggest
        // otherwise.
        if (position == rowCursor || position < endOfAll) {
            return GROUP_ALL;
        }

        if (position < endOfPending) {
            return GROUP_PENDING;
        } else if (position < endOfRefused) {
            return GROUP_REFUSED;
        }

        return GROUP_ACCEPTED;
    }

    /**
     * Looks up view references for one of two layouts. With unfold set it reads the detail layout
     * with six cells and their delete buttons; otherwise it reads the refuse layout, which has a
     * header, one image and two text views used for the name and the reject reason.
     */
    private void bindHolderViews(ViewHolder holder, View root, boolean unfold) {
        if (unfold) {
            holder.image1 = (ImageView) root.findViewById(R.id.image1);
            holder.image2 = (ImageView) root.findViewById(R.id.image2);
            holder.image3 = (ImageView) root.findViewById(R.id.image3);
            holder.image4 = (ImageView) root.findViewById(R.id.image4);
            holder.image5 = (ImageView) root.findViewById(R.id.image5);
            holder.image6 = (ImageView) root.findViewById(R.id.image6);

            holder.deleteBtn1 = (ImageView) root.findViewById(R.id.btn_del1);
            holder.deleteBtn2 = (ImageView) root.findViewById(R.id.btn_del2);
            holder.deleteBtn3 = (ImageView) root.findViewById(R.id.btn_del3);
            holder.deleteBtn4 = (ImageView) root.findViewById(R.id.btn_del4);
            holder.deleteBtn5 = (ImageView) root.findViewById(R.id.btn_del5);
            holder.deleteBtn6 = (ImageView) root.findViewById(R.id.btn_del6);

            holder.itemName1 = (TextView) root.findViewById(R.id.itemName1);
            holder.itemName2 = (TextView) root.findViewById(R.id.itemName2);
            holder.itemName3 = (TextView) root.findViewById(R.id.itemName3);
            holder.itemName4 = (TextView) root.findViewById(R.id.itemName4);
            holder.itemName5 = (TextView) root.findViewById(R.id.itemName5);
            holder.itemName6 = (TextView) root.findViewById(R.id.itemName6);
            holder.itemLayout1 = (RelativeLayout) root
                    .findViewById(R.id.layout1);
            holder.itemLayout2 = (RelativeLayout) root
                    .findViewById(R.id.layout2);
            holder.itemLayout3 = (RelativeLayout) root
                    .findViewById(R.id.layout3);
            holder.itemLayout4 = (RelativeLayout) root
                    .findViewById(R.id.layout4);
            holder.itemLayout5 = (RelativeLayout) root
                    .findViewById(R.id.layout5);
            holder.itemLayout6 = (RelativeLayout) root
                    .findViewById(R.id.layout6);

            holder.headLayout = (LinearLayout) root.findViewById(R.id.head);
            holder.rejectStateText = (TextView) root
                    .findViewById(R.id.reject_state_tv);
            holder.refuseCountText = (TextView) root
                    .findViewById(R.id.refuse_state_count);
            holder.expandIcon = (ImageView) root.findViewById(R.id.expand_icon);
            holder.switcherIcon = (ImageView) root.findViewById(R.id.switcher);
            holder.dataLayout = root.findViewById(R.id.dataLayout);
        } else {
            // The refuse layout fills only a subset of the holder; the other cell fields stay
            // null, and bindMemberCell skips null views.
            holder.headLayout = (LinearLayout) root.findViewById(R.id.head);
            holder.rejectStateText = (TextView) root
                    .findViewById(R.id.reject_state_tv);
            holder.refuseCountText = (TextView) root
                    .findViewById(R.id.refuse_state_count);
            holder.expandIcon = (ImageView) root.findViewById(R.id.expand_icon);
            holder.switcherIcon = (ImageView) root.findViewById(R.id.switcher);
            holder.image1 = (ImageView) root.findViewById(R.id.image1);
            holder.itemName1 = (TextView) root.findViewById(R.id.itemName1);
            holder.itemName2 = (TextView) root.findViewById(R.id.itemName2);

            holder.dataLayout = root.findViewById(R.id.dataLayout);
        }
    }

    /**
     * Called with the position relative to the section, so only a section's first row shows its
     * header (title, real count and expand icon) and later rows show only data. The switcher icon
     * appears only on the refused header.
     */
    private void bindHeaderRow(ViewHolder holder, int position,
            int where) {
        if (holder != null) {
            if (position == 0) {
                holder.headLayout.setVisibility(View.VISIBLE);
                if (where == GROUP_REFUSED) {
                    holder.switcherIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.switcherIcon.setVisibility(View.GONE);
                }
                holder.refuseCountText.setText("( " + getSectionCount(where)
                        + " )");
                holder.rejectStateText.setText(getStatusText(where));

                // The all-members header never shows member cells; its icon reflects
                // expandedStates directly.
                if (where == GROUP_ALL) {
                    holder.dataLayout.setVisibility(View.GONE);
                    if (isExpanded(GROUP_ALL)) {
                        holder.expandIcon
                                .setImageResource(R.drawable.file_expand);
                    } else {
                        holder.expandIcon
                                .setImageResource(R.drawable.file_fold);
                    }
                } else {
                    // For the other sections the icon and data area follow hasRealItems, so an
                    // expanded section whose source is empty looks and draws the same as a
                    // collapsed one.
                    if (hasRealItems(where)) {
                        holder.expandIcon
                                .setImageResource(R.drawable.file_expand);
                        holder.dataLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.expandIcon
                                .setImageResource(R.drawable.file_fold);
                        holder.dataLayout.setVisibility(View.GONE);
                    }
                }

                // Listeners are set again on every bind because recycled rows may have come from
                // another section; each new listener captures this row's section.
                holder.expandIcon.setOnClickListener(null);
                holder.expandIcon.setOnClickListener(new ToggleClickListener(
                        where, ToggleClickListener.ACTION_SECTION));

                if (where == GROUP_REFUSED) {
                    if (normalMode) {
                        holder.switcherIcon
                                .setImageResource(R.drawable.meeting_normal_switcher);
                    } else {
                        holder.switcherIcon
                                .setImageResource(R.drawable.meeting_special_switcher);
                    }

                    holder.switcherIcon.setOnClickListener(null);
                    holder.switcherIcon.setOnClickListener(new ToggleClickListener(
                            where, ToggleClickListener.ACTION_MODE));
                }
            } else {
                // A row past a section's first page has no header and always shows its member
                // cells.
                holder.headLayout.setVisibility(View.GONE);
                holder.dataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True when the display list has more than one entry, or exactly one entry that is real data.
     * A null, empty or placeholder-only list gives false.
     */
    private boolean hasRealItems(int where) {
        List<UserInfor> list = null;
        boolean ret = false;

        switch (where) {
        case GROUP_ALL:
            list = allList;
            break;
        case GROUP_PENDING:
            list = pendingList;
            break;
        case GROUP_REFUSED:
            list = refusedList;
            break;
        case GROUP_ACCEPTED:
            list = acceptedList;
            break;
        default:
            break;
        }

        if (list != null) {
            if (list.size() > 0) {
                if (list.size() == 1) {
                    ret = list.get(0).isTrueData();
                } else {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Records a section's expanded flag; toggleSection writes only the toggled section, so
     * sub-section flags survive while the all section is collapsed.
     */
    private void setExpanded(int type, boolean expand) {
        expandedStates.put(type, expand);
    }

    /**
     * A missing key reads as collapsed.
     */
    private boolean isExpanded(int type) {
        if (expandedStates != null && expandedStates.containsKey(type)) {
            return expandedStates.get(type);
        } else {
            return false;
        }
    }

    /**
     * Flips one section's expanded state, refills the affected display lists and redraws the list,
     * which makes getCount recompute the boundaries.
     */
    private void toggleSection(int type) {
        boolean expand = !isExpanded(type);

        // Expanding the all section restores each sub-section to its remembered state; collapsing
        // it empties every display list to a placeholder but keeps the sub-section flags, so the
        // next expand brings them back as they were. getCount shows only the header row while the
        // all section is collapsed.
        if (type == GROUP_ALL) {
            if (expand) {
                refreshSection(GROUP_PENDING, isExpanded(GROUP_PENDING));
                refreshSection(GROUP_REFUSED, isExpanded(GROUP_REFUSED));
                refreshSection(GROUP_ACCEPTED, isExpanded(GROUP_ACCEPTED));
            } else {
                refreshSection(GROUP_ALL, false);
                refreshSection(GROUP_PENDING, false);
                refreshSection(GROUP_REFUSED, false);
                refreshSection(GROUP_ACCEPTED, false);
            }
        } else {
            refreshSection(type, expand);
        }
        // The flag is stored after the lists are refilled; refreshSection takes the new state as a
        // parameter and does not read expandedStates.
        setExpanded(type, expand);
        notifyDataSetChanged();
    }

    /**
     * Placeholder entries fill display lists that have no real members, so lists are never empty;
     * cells bound from them are drawn blank.
     */
    private UserInfor createPlaceholderUser() {
        UserInfor user = new UserInfor();
        user.setisTrueData(false);
        return user;
    }

    /**
     * Expand copies the section's source into its display list; collapse empties it. In both cases
     * an empty result then receives one placeholder, so the list always has at least one entry
     * afterwards.
     */
    private void refreshSection(int type, boolean expand) {
        switch (type) {
        case GROUP_ALL:
            if (expand) {
                if (allList != null) {
                    allList.clear();
                }
                if (allSource != null && allSource.size() > 0) {
                    allList.addAll(allSource);
                }
            } else {
                if (allList != null) {
                    allList.clear();
                }
            }

            if (allList.size() == 0) {
                allList.add(createPlaceholderUser());
            }
            break;
        case GROUP_PENDING:
            if (expand) {
                if (pendingList != null) {
                    pendingList.clear();
                }
                if (pendingSource != null && pendingSource.size() > 0) {
                    pendingList.addAll(pendingSource);
                }
            } else {
                if (pendingList != null) {
                    pendingList.clear();
                }
            }

            if (pendingList.size() == 0) {
                pendingList.add(createPlaceholderUser());
            }

            break;
        case GROUP_REFUSED:
            if (expand) {
                if (refusedList != null) {
                    refusedList.clear();
                }
                if (refusedSource != null && refusedSource.size() > 0) {
                    refusedList.addAll(refusedSource);
                }
            } else {
                if (refusedList != null) {
                    refusedList.clear();
                }
            }

            if (refusedList.size() == 0) {
                refusedList.add(createPlaceholderUser());
            }

            break;
        case GROUP_ACCEPTED:
            if (expand) {
                if (acceptedList != null) {
                    acceptedList.clear();
                }
                if (acceptedSource != null && acceptedSource.size() > 0) {
                    acceptedList.addAll(acceptedSource);
                }
            } else {
                if (acceptedList != null) {
                    acceptedList.clear();
                }
            }

            if (acceptedList.size() == 0) {
                acceptedList.add(createPlaceholderUser());
            }
            break;
        default:
            break;
        }
    }

    /**
     * Reuses the recycled row only when its layout matches the one needed: special refuse layout
     * for the refused section outside normal mode, detail layout for everything else. On a
     * mismatch it inflates a fresh view and holder, because the two layouts fill different holder
     * fields.
     */
    private View obtainRowView(View convertView, int dataType, int position) {
        View view = convertView;
        ViewHolder holder = null;
        String tag = null;

        if (view == null) {
            holder = new ViewHolder();
            if (dataType == GROUP_REFUSED && !normalMode) {
                tag = SPECIAL_TAG;
                view = LayoutInflater.from(context).inflate(
                        R.layout.meeting_refuse_item, null);
                bindHolderViews(holder, view, false);
            } else {
                tag = COMMON_TAG;
                view = LayoutInflater.from(context).inflate(
                        R.layout.meeting_detail_item, null);
                bindHolderViews(holder, view, true);
            }
        } else {
            // The layout kind is stored under its own tag key alongside the holder, so a recycled
            // view reports which layout it was inflated from.
            holder = (ViewHolder) view.getTag(R.id.holer);
            String type = (String) view.getTag(R.id.holerType);
            if (COMMON_TAG.contains(type)) {
                if ((!normalMode) && dataType == GROUP_REFUSED) {
                    tag = SPECIAL_TAG;
                    view = LayoutInflater.from(context).inflate(
                            R.layout.meeting_refuse_item, null);
                    holder = new ViewHolder();
                    bindHolderViews(holder, view, false);
                } else {
                    tag = COMMON_TAG;
                }
            } else {
                if ((!normalMode) && dataType == GROUP_REFUSED) {
                    tag = SPECIAL_TAG;
                } else {
                    tag = COMMON_TAG;
                    view = LayoutInflater.from(context).inflate(
                            R.layout.meeting_detail_item, null);
                    holder = new ViewHolder();
                    bindHolderViews(holder, view, true);
                }
            }
        }

        // Binding happens before the tags are written, and the tags are refreshed every time, so a
        // newly inflated view carries its holder and layout kind on the next reuse.
        if (view != null && holder != null) {
            bindRow(holder, position, dataType);
            view.setTag(R.id.holerType, tag);
            view.setTag(R.id.holer, holder);

        }

        return view;
    }

    /**
     * Turns the absolute list position into an offset within the section by subtracting the
     * section's start boundary. Normal mode then binds six consecutive entries starting from that
     * row offset times pageSize. Entries past the end bind as empty cells.
     */
    protected void bindRow(ViewHolder holder, int position, int type) {
        // Example: with endOfAll = 1, absolute row 3 in pending becomes offset 2, so start = 12.
        // With 14 pending members it binds entries 12 and 13, and offsets 14 to 17 return null
        // from getUserAt and draw as empty cells.
        if (type == GROUP_REFUSED) {
            position = position - endOfPending;
        } else if (type == GROUP_PENDING) {
            position = position - endOfAll;
        } else if (type == GROUP_ACCEPTED) {
            position = position - endOfRefused;
        }

        // In special mode one row is one refused member: the offset indexes the list directly and
        // the second text view shows the reject reason.
        if ((type == GROUP_REFUSED) && (!normalMode)) {
            bindMemberCell(holder.dataLayout, holder.itemName1,
                    holder.itemName2, holder.image1, holder.deleteBtn5,
                    getUserAt(position, type), type);
        } else {
            int start = position * pageSize;
            bindMemberCell(holder.itemLayout1, holder.itemName1, null,
                    holder.image1, holder.deleteBtn1,
                    getUserAt(start, type), type);
            bindMemberCell(holder.itemLayout2, holder.itemName2, null,
                    holder.image2, holder.deleteBtn2, getUserAt(start + 1,
                            type), type);
            bindMemberCell(holder.itemLayout3, holder.itemName3, null,
                    holder.image3, holder.deleteBtn3, getUserAt(start + 2,
                            type), type);
            bindMemberCell(holder.itemLayout4, holder.itemName4, null,
                    holder.image4, holder.deleteBtn4, getUserAt(start + 3,
                            type), type);
            bindMemberCell(holder.itemLayout5, holder.itemName5, null,
                    holder.image5, holder.deleteBtn5, getUserAt(start + 4,
                            type), type);
            bindMemberCell(holder.itemLayout6, holder.itemName6, null,
                    holder.image6, holder.deleteBtn6, getUserAt(start + 5,
                            type), type);
        }
        // The header is bound after the cells, using the section-relative offset, so offset 0
        // shows the header above the first page.
        bindHeaderRow(holder, position, type);
    }

    /**
     * A batch reminder picks its targets from the invite result of the given user: result 1 takes
     * accepted members, result 3 takes pending members, and any other value leaves no targets, so
     * nothing is sent. Member ids are narrowed from long to int.
     */
    @Override
    protected void remindMembers(UserInfor user, boolean remindAll) {
        ArrayList<Integer> targetIds = new ArrayList<Integer>();
        if (remindAll) {
            // 批量提醒,只能提醒未回复/已接受的
            List<UserInfor> remindList = null;
            if (user.getInviteResult() == 1) {
                remindList = acceptedSource;
            } else if (user.getInviteResult() == 3) {
                remindList = pendingSource;
            }

            if (remindList != null && remindList.size() > 0) {
                for (int i = 0; i < remindList.size(); i++) {
                    targetIds.add((int) remindList.get(i).getUAId());
                }
            }
            // the convener, counted as accepted, is not reminded of his own meeting
            targetIds.remove(Integer.valueOf((int) UserStateManager.getInstance().getCurrentUid()));

        } else {
            // 单独提醒
            if (user != null) {
                // A single reminder targets only the given user; a null user leaves the target
                // list empty, so nothing is sent.
                targetIds.add((int) user.getUAId());
            }
        }
        // sendRemind is called only when at least one target remains, for example not when the
        // current user was the only accepted member.
        if (targetIds != null && targetIds.size() > 0) {
            GroupManager.getInstance().sendRemind(groupId,
                    targetIds);
        }
    }

    /**
     * Fills one member cell. Any view argument may be null; null views are skipped, which lets the
     * same method serve both layouts. Cells for null or placeholder users are hidden and lose
     * their listeners, so recycled rows do not keep the previous member's actions.
     */
    protected void bindMemberCell(View layout, TextView nameView,
            TextView reasonView, ImageView headIcon, ImageView deleteIcon,
            final UserInfor user, int type) {
        if (user != null && user.isTrueData()) {
            // Long-press, which leads to the remind path, is offered only for pending and accepted
            // members while the meeting is active; in every other case it is cleared, because
            // recycled layouts may still carry an old listener.
            if (type == GROUP_PENDING || type == GROUP_ACCEPTED) {
                if (isMeetingActive()) {
                    if (layout != null) {
                        layout.setOnLongClickListener(new MemberLongClickListener(
                                user));
                    }
                } else {
                    if (layout != null) {
                        layout.setOnLongClickListener(null);
                    }
                }
            } else {
                if (layout != null) {
                    layout.setOnLongClickListener(null);
                }
            }

            if (deleteIcon != null) {
                deleteIcon.setVisibility(View.INVISIBLE);
            }

            if (nameView != null) {
                nameView.setText(user.getgUName());
                nameView.setVisibility(View.VISIBLE);
            }

            if (reasonView != null) {
                reasonView.setText(user.getRejectReson());
            }

            // The default background is set first, so the cell shows a stock image when the cached
            // bitmap cannot be loaded; icon_c is used when there is no icon id or no icon path.
            if (headIcon != null) {
                headIcon.setVisibility(View.VISIBLE);
                headIcon.setBackgroundResource(R.drawable.icon_group_mr);
                int iconId = ContactIconManager
                        .getInstance().getIconId(user.getUAId());
                // Icon ids of 0 or below mean no custom icon; for a positive id the file path and
                // cached bitmap are looked up through the icon manager and bitmap helper.
                if (iconId > 0 && iconId != 0) {
                    String iconFilePath = ContactIconManager.getInstance()
                            .getIconPath(user.getUAId(), iconId);
                    if (!TextUtils.isEmpty(iconFilePath)) {
                        Bitmap bitmap = BitmapUtil.loadCachedBitmap(
                                user.getUAId(), iconId, iconFilePath);
                        if (bitmap != null) {
                            BitmapDrawable bd = new BitmapDrawable(bitmap);
                            headIcon.setBackgroundDrawable(bd);
                        }
                    } else {
                        headIcon.setBackgroundResource(R.drawable.icon_c);
                    }
                } else {
                    headIcon.setBackgroundResource(R.drawable.icon_c);
                }
            }

            // Each bind attaches a new click listener that captures this cell's user.
            MeetingDetailClickListener listener = new MeetingDetailClickListener(
                    this, user);
            if (layout != null) {
                layout.setOnClickListener(listener);
            }

        } else {
            // Placeholder or missing users leave an invisible but space-keeping cell (INVISIBLE,
            // not GONE), so rows with fewer than six members keep their grid alignment.
            if (layout != null) {
                layout.setOnClickListener(null);
                layout.setOnLongClickListener(null);
            }

            if (nameView != null) {
                nameView.setVisibility(View.INVISIBLE);
            }

            if (headIcon != null) {
                headIcon.setVisibility(View.INVISIBLE);
            }

            if (deleteIcon != null) {
                deleteIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns the entry at the index within a section's display list, or null when the index is
     * negative or past the end. Callers treat null as an empty cell.
     */
    protected UserInfor getUserAt(int index, int where) {
        List<UserInfor> list = null;
        switch (where) {
        case GROUP_ALL:
            list = allList;
            break;
        case GROUP_PENDING:
            list = pendingList;
            break;
        case GROUP_REFUSED:
            list = refusedList;
            break;
        case GROUP_ACCEPTED:
            list = acceptedList;
            break;
        default:
            break;
        }
        if (list != null && index >= 0 && list.size() > index) {
            UserInfor user = list.get(index);
            if (user != null) {
                String name = user.getgUName();
                // 名字为字符串"null"时重新查询用户名
                if (!"null".equals(name)) {
                    return user;
                } else {
                    // A name stored as the literal text "null" is replaced by looking the name up
                    // from the user id. The result is written back into the shared UserInfor,
                    // which the source list also references, so the lookup happens once per user.
                    long uid = user.getUAId();
                    String viewName = UserStateManager.getInstance().getUserName(
                            uid);
                    user.setgUName(viewName);
                    return user;
                }

            } else {
                return null;
            }
        }

        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int dataType = getDataType(position);
        Logger.debug("MeetingDetailAdapter", "getDataType position = " + position + "type =" + dataType);

        // Positions outside 0 to totalCount - 1 map to -1, and no view is built for them.
        if (dataType == -1) {
            return null;
        }
        return obtainRowView(convertView, dataType, position);
    }

    /**
     * Icon loads do not update a single cell; they redraw the whole list so bindMemberCell reads
     * the newly cached bitmap.
     */
    @Override
    protected void loadUserIcon(long userId, int iconId, String path) {
        notifyDataSetChanged();
    }

    /**
     * Holds view references for either row layout; fields the chosen layout does not bind stay
     * null.
     */
    public class ViewHolder {
        public LinearLayout headLayout;
        public TextView rejectStateText;
        public TextView refuseCountText;
        public ImageView expandIcon;
        public ImageView switcherIcon;

        public ImageView deleteBtn1;
        public ImageView deleteBtn2;
        public ImageView deleteBtn3;
        public ImageView deleteBtn4;
        public ImageView deleteBtn5;
        public ImageView deleteBtn6;

        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public ImageView image5;
        public ImageView image6;

        public TextView itemName1;
        public TextView itemName2;
        public TextView itemName3;
        public TextView itemName4;
        public TextView itemName5;
        public TextView itemName6;
        public View dataLayout;
        public RelativeLayout itemLayout1;
        public RelativeLayout itemLayout2;
        public RelativeLayout itemLayout3;
        public RelativeLayout itemLayout4;
        public RelativeLayout itemLayout5;
        public RelativeLayout itemLayout6;
    }
}
