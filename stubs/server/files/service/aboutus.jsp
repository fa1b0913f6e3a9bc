<!-- Stand-in for the app's web service (not available): a placeholder page. -->
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>公司简介</title></head>
<body><h1>公司简介</h1><p>公司简介的内容。</p></body></html>
